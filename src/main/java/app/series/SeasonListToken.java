package app.series;

import java.util.List;

import tordetra.tv.models.Season;

import com.google.gson.reflect.TypeToken;

/**
 * Type token for reading a list of seasons with Gson.
 */
class SeasonListToken extends TypeToken<List<Season>> {
  /**
   * The subclass fixes List<Season> as its generic supertype, so its type field keeps the element
   * type.
   */
  public SeasonListToken() {
  }
}

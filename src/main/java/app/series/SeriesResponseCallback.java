/*
 * Turns a series info HTTP response into an InfoSerie and hands it to the DetailLoader. The loader
 * gets null when the request fails, the response is unsuccessful or has no body, or any exception
 * is thrown inside the try block. Parsing reads the optional "info" and "seasons" fields, then
 * builds seasons from "episodes", given either as an array of arrays or as an object keyed by
 * season. Declared seasons are matched through SeriesDetailFragment.findOrCreateSeason; otherwise
 * seasons are numbered from the episode data. The built list replaces the declared seasons before
 * the callback runs.
 */
package app.series;

import okhttp3.ResponseBody;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tordetra.tv.models.EpisodeInfoModel;
import tordetra.tv.models.EpisodeModel;
import tordetra.tv.models.InfoSerie;
import tordetra.tv.models.Season;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.DetailLoader;

/**
 * Parses the series info response into an InfoSerie and passes it to the callback,
 * or null when the request or the parsing fails.
 */
public final class SeriesResponseCallback implements Callback {
  public final SeriesDetailFragment fragment;
  public final DetailLoader callback;

  public SeriesResponseCallback(SeriesDetailFragment fragment, DetailLoader callback) {
    this.fragment = fragment;
    this.callback = callback;
  }

  @Override
  public final void onFailure(Call call, Throwable t) {
    callback.invoke(null);
  }

  @Override
  public final void onResponse(Call call, Response response) {
    DetailLoader callback = this.callback;
    if (response.isSuccessful() && response.body() != null) {
      try {
        // Reads the whole body as text; any exception from here until the return is caught below
        // and leads to invoke(null).
        String body = ((ResponseBody) response.body()).string();

        JSONObject json_data_v = new JSONObject(body);
        Gson gson = new Gson();
        InfoSerie series = new InfoSerie();


        JSONObject json_info = json_data_v.optJSONObject("info");
        if (json_info != null) {
          series.setInfo(gson.fromJson(json_info.toString(), InfoSerie.Info.class));
        }

        JSONArray season_data = json_data_v.optJSONArray("seasons");
        ArrayList<Season> season_list = new ArrayList<>();

        // An empty or absent array leaves the seasons as InfoSerie sets them by default.
        if (season_data != null && season_data.length() > 0) {
          series.setSeasons(new ArrayList<>((Collection) gson.fromJson(season_data.toString(), new SeasonListToken().getType())));
        }

        JSONArray jsonArray = json_data_v.optJSONArray("episodes");
        if (jsonArray != null) {
          // episodes given as an array of arrays, one per season
          for (int i = 0; i < jsonArray.length(); ++i) {
            Season season;

            if (!series.getSeasons().isEmpty()) {
              // A fresh copy of the declared seasons is passed each time, and the lookup value is
              // the 1-based index, so inner array 0 looks up "1".
              season = SeriesDetailFragment.findOrCreateSeason(fragment, new ArrayList<>(series.getSeasons()), String.valueOf(i + 1));
            } else {
              // Without declared seasons, inner array i becomes "Season i+1": seasons count up from
              // number 1.
              season = new Season("Season " + (i + 1), i + 1, "");
            }

            // Every entry must be an array of objects: optJSONArray and optJSONObject give null
            // otherwise, the following call then throws, and the whole parse ends in invoke(null).
            JSONArray jsonArray2 = jsonArray.optJSONArray(i);
            ArrayList<EpisodeModel> episodes_list = new ArrayList<>();

            for (int j = 0; j < jsonArray2.length(); ++j) {
              JSONObject jsonObject2 = jsonArray2.optJSONObject(j);
              EpisodeModel episode2 = gson.fromJson(jsonObject2.toString(), EpisodeModel.class);


              // A failing info read is only logged; the episode is still added without its info.
              if (jsonObject2.has("info")) {
                try {
                  episode2.setInfo(gson.fromJson(jsonObject2.getJSONObject("info").toString(), EpisodeInfoModel.class));
                } catch (JSONException e3) {
                  Log.e("info error", "info _error");
                }
              }

              episodes_list.add(episode2);
            }

            season.setEpisodeModels(episodes_list);
            season_list.add(season);
          }
        } else {
          // episodes given as an object keyed by season number
          JSONObject json_obj = json_data_v.optJSONObject("episodes");

          if (json_obj != null) {

            // i counts keys in iteration order from 1; for example keys "1" and "2" with no
            // declared seasons give "Season 1" numbered 1 and "Season 2" numbered 2.
            Iterator<String> json_iter = json_obj.keys();
            int i = 1;

            while (json_iter.hasNext()) {
              String key = json_iter.next();
              Season season_object;
              // Here the key string itself is the lookup value, not a counter.
              if (!series.getSeasons().isEmpty()) {
                season_object = SeriesDetailFragment.findOrCreateSeason(fragment, new ArrayList<>(series.getSeasons()), key);
              } else {
                season_object = new Season("Season " + key, i, "");
              }

              JSONArray json_episode = json_obj.optJSONArray(key);
              ArrayList<EpisodeModel> episodes = new ArrayList<>();
              // A key whose value is not an array still yields a season, with no episodes.
              if (json_episode != null) {
                for (int i2 = 0; i2 < json_episode.length(); ++i2) {
                  // In this form a bad episode entry is logged and skipped rather than ending the
                  // whole parse.
                  try {
                    JSONObject new_episode = json_episode.getJSONObject(i2);
                    EpisodeModel episode = gson.fromJson(new_episode.toString(), EpisodeModel.class);
                    if (new_episode.has("info")) {
                      try {
                        episode.setInfo(gson.fromJson(new_episode.getJSONObject("info").toString(), EpisodeInfoModel.class));
                      } catch (JSONException e) {
                        Log.e("info error", "info _error");
                      }
                    }
                    episodes.add(episode);
                  } catch (JSONException e) {
                    Log.e("episode error", "episode error");
                  }
                }
              }

              season_object.setEpisodeModels(episodes);
              season_list.add(season_object);
              i++;
            }
          }
        }

        // When "episodes" is missing or has neither form, this sets an empty list.
        series.setSeasons(season_list);
        callback.invoke(series);
        return;
      } catch (Exception e) {
      }
      callback.invoke(null);
    } else {
      callback.invoke(null);
    }


  }
}

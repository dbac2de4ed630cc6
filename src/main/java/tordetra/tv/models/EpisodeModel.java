package tordetra.tv.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;

/** An episode of a series (Xtream get_series_info "episodes" item; url for M3U). */
public class EpisodeModel implements Serializable {
    private String id = "";
    private String title = "";
    private String container_extension = "";
    private String url = "";
    private String season;
    private String episode_num;
    /** Read apart (InfoReader), so a malformed "info" can't fail the parse of the episode; kept when episodes are stored. */
    @JsonAdapter(InfoReader.class)
    private EpisodeInfoModel info;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getContainer_extension() { return container_extension; }
    public String getUrl() { return url; }
    public String getSeason() { return season; }
    public String getEpisode_num() { return episode_num; }
    public EpisodeInfoModel getInfo() { return info; }
    public void setInfo(EpisodeInfoModel info) { this.info = info; }

    /** An "info" object as its fields; anything else (panels send [] for none, or fields of the wrong kind) as none. */
    public static final class InfoReader implements JsonDeserializer<EpisodeInfoModel> {
        @Override
        public EpisodeInfoModel deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            try {
                return json.isJsonObject() ? context.deserialize(json, type) : null;
            } catch (JsonParseException e) {
                return null;
            }
        }
    }
}

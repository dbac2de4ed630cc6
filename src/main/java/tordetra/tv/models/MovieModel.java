package tordetra.tv.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/** A movie of the playlist (Xtream get_vod_streams item, or an M3U entry with its url), kept in Realm with its resume state. */
public class MovieModel extends RealmObject implements Serializable {
    private String name = "";
    private String stream_id = "";
    private String stream_icon = "";
    private String category_id = "";
    private String category_name = "";
    @SerializedName("container_extension")
    private String extension = "";
    private String url = "";
    private String tmdb_id = "";
    private boolean is_favorite;
    private boolean is_recent;
    private long last_position;
    private int pro;

    public String getName() { return name; }
    public String getStream_id() { return stream_id; }
    public String getStreamIcon() { return stream_icon; }
    public String getCategory_id() { return category_id; }
    public String getCategory_name() { return category_name; }
    public String getExtension() { return extension; }
    public String getUrl() { return url; }
    public String getTmdb_id() { return tmdb_id; }
    public boolean isIs_favorite() { return is_favorite; }
    public long getLast_position() { return last_position; }
    public int getPro() { return pro; }
    public void setIs_favorite(boolean is_favorite) { this.is_favorite = is_favorite; }

    /** Records where the movie was left (recent) or clears it. */
    public void setResume(boolean recent, String tmdb_id, long last_position, int pro) {
        this.is_recent = recent;
        this.tmdb_id = tmdb_id;
        this.last_position = last_position;
        this.pro = pro;
    }
}

/*
 * Holds one series as Gson reads it from the panel's series list and as Realm stores it, together
 * with the favourite flag and the season and episode positions that setResume sets. Text fields
 * start as "", so a key absent from the JSON leaves an empty string. The rating stays text and
 * becomes a number only when getRating is called.
 */
package tordetra.tv.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/** A series of the playlist (Xtream get_series item), kept in Realm with the season and episode last watched. */
public class SeriesModel extends RealmObject implements Serializable {
    private String name = "";
    private String series_id = "";
    /**
     * The JSON key "cover" fills this field, so getStream_icon returns the series cover.
     */
    @SerializedName("cover")
    private String stream_icon = "";
    private String image = "";
    private String category_id = "";
    private String category_name = "";
    private String plot = "";
    private String cast = "";
    private String director = "";
    private String genre = "";
    private String releaseDate = "";
    private String age = "";
    private String rating = "";
    private String tmdb = "";
    /**
     * Filled from the JSON key "youtube_trailer".
     */
    @SerializedName("youtube_trailer")
    private String youtube = "";
    private boolean is_favorite;
    private boolean is_recent;
    private int season_pos;
    private int episode_pos;

    public String getName() { return name; }
    public String getSeries_id() { return series_id; }
    public String getStream_icon() { return stream_icon; }
    public String getImage() { return image; }
    public String getCategory_id() { return category_id; }
    public String getCategory_name() { return category_name; }
    public String getPlot() { return plot; }
    public String getCast() { return cast; }
    public String getDirector() { return director; }
    public String getGenre() { return genre; }
    public String getReleaseDate() { return releaseDate; }
    public String getAge() { return age; }
    public String getTmdb() { return tmdb; }
    public String getYoutube() { return youtube; }
    public boolean isIs_favorite() { return is_favorite; }
    public int getSeason_pos() { return season_pos; }
    public int getEpisode_pos() { return episode_pos; }
    public void setIs_favorite(boolean is_favorite) { this.is_favorite = is_favorite; }

    /**
     * Returns 0 for anything Float.parseFloat rejects: "7.5" gives 7.5f, while "" or other text
     * throws NumberFormatException and null throws NullPointerException, and both are caught here.
     */
    public float getRating() {
        try {
            return Float.parseFloat(rating);
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    /** Records the season and episode last watched (recent) or clears them. */
    public void setResume(boolean recent, int season_pos, int episode_pos) {
        // On a Realm-managed object this must run inside a write transaction, as Realm requires;
        // the positions are stored as passed even when recent is false.
        this.is_recent = recent;
        this.season_pos = season_pos;
        this.episode_pos = episode_pos;
    }
}

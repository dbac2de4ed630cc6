/*
 * Gson target for a movie's detail fields. Most text fields default to "", some getters turn a
 * JSON null back into "", and rating is parsed to a float each time it is read.
 */
package tordetra.tv.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The "info" object of the Xtream get_vod_info answer. */
public class MovieInfo {
    @SerializedName("backdrop_path")
    private List<String> backdropPath;
    @SerializedName("cover_big")
    private String coverBig;
    @SerializedName("movie_image")
    private String movieImage;
    private String youtube_trailer = "";
    private String plot = "";
    private String genre = "";
    private String releasedate = "";
    private String duration = "";
    private String age = "";
    private String rating = "";
    private String director = "";
    @SerializedName("mpaa_rating")
    private String ratingMpaa;
    private String tmdb_id = "";

    public List<String> getBackdropPath() { return backdropPath; }
    public String getCoverBig() { return coverBig; }
    public String getMovieImage() { return movieImage; }
    public String getYoutube_trailer() { return youtube_trailer; }
    public String getPlot() { return plot; }
    /**
     * Gson writes a JSON null over the "" default, so these getters return "" instead. The other
     * getters return whatever was read, null included.
     */
    public String getGenre() { return genre == null ? "" : genre; }
    public String getReleasedate() { return releasedate == null ? "" : releasedate; }
    public String getDuration() { return duration == null ? "" : duration; }
    public String getAge() { return age; }
    public String getDirector() { return director; }
    public String getRatingMpaa() { return ratingMpaa; }
    public String getTmdb_id() { return tmdb_id == null ? "" : tmdb_id; }

    /**
     * Float.parseFloat throws NullPointerException for null and NumberFormatException for text
     * such as "". Both are caught, so "7.5" gives 7.5 and an unreadable rating gives 0.
     */
    public float getRating() {
        try {
            return Float.parseFloat(rating);
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}

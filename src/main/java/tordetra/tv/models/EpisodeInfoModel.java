package tordetra.tv.models;

/** The "info" object of an episode (Xtream get_series_info). */
public class EpisodeInfoModel {
    private String movie_image = "";
    private String duration = "";

    public String getMovie_image() { return movie_image; }
    public String getDuration() { return duration; }
}

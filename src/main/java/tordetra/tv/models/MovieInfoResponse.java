package tordetra.tv.models;

/** The Xtream get_vod_info answer. */
public class MovieInfoResponse {
    private MovieInfo info;

    public MovieInfo getInfo() { return info; }
}

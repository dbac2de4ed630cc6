package tordetra.tv.models;

/** A movie of a person's TMDB-style movie credits. */
public class MovieCreditModel {
    private String title = "";
    private String poster_path = "";

    public String getTitle() { return title; }
    public String getPoster_path() { return poster_path; }
}

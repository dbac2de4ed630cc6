package tordetra.tv.models;

/** A movie left unfinished: where it stopped and how much was seen (0-100). */
public class ResumeModel {
    private String name;
    private String tmdb_id;
    private long last_position;
    private int pro;

    public ResumeModel(String name, String tmdb_id, long last_position, int pro) {
        this.name = name;
        this.tmdb_id = tmdb_id;
        this.last_position = last_position;
        this.pro = pro;
    }

    public String getName() { return name; }
    public String getTmdb_id() { return tmdb_id; }
    public long getLast_position() { return last_position; }
    public int getPro() { return pro; }
}

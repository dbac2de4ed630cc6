package tordetra.tv.models;

import java.io.Serializable;

/** A cast entry of the TMDB-style credits answer. */
public class CastModel implements Serializable {
    private int id;
    private String name = "";
    private String profile_path = "";

    public int getId() { return id; }
    public String getName() { return name; }
    public String getProfile_path() { return profile_path; }
}

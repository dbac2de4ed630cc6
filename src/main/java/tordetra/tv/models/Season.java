package tordetra.tv.models;

import java.io.Serializable;
import java.util.List;

/** A season of a series (Xtream get_series_info "seasons" item) with the episodes found for it. */
public class Season implements Serializable {
    private String name;
    private int season_number;
    private String cover;
    private List<EpisodeModel> episodeModels;

    public Season(String name, int season_number, String cover) {
        this.name = name;
        this.season_number = season_number;
        this.cover = cover;
    }

    public String getName() { return name; }
    public int getSeason_number() { return season_number; }
    public List<EpisodeModel> getEpisodeModels() { return episodeModels; }
    public void setEpisodeModels(List<EpisodeModel> episodeModels) { this.episodeModels = episodeModels; }
}

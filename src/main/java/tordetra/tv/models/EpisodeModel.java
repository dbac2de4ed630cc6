package tordetra.tv.models;

import java.io.Serializable;

/** An episode of a series (Xtream get_series_info "episodes" item; url for M3U). */
public class EpisodeModel implements Serializable {
    private String id = "";
    private String title = "";
    private String container_extension = "";
    private String url = "";
    /** Set from the "info" object apart, so a malformed "info" can't fail the parse of the episode. */
    private transient EpisodeInfoModel info;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getContainer_extension() { return container_extension; }
    public String getUrl() { return url; }
    public EpisodeInfoModel getInfo() { return info; }
    public void setInfo(EpisodeInfoModel info) { this.info = info; }
}

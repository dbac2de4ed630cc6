/*
 * Gson target for a series-info reply. seasons and backdrop_path start as empty lists, so a reply
 * that omits them reads as empty rather than null.
 */
package tordetra.tv.models;

import java.util.ArrayList;
import java.util.List;

/** The Xtream get_series_info answer: the series "info" and its seasons. */
public class InfoSerie {
    private Info info;
    private List<Season> seasons = new ArrayList<>();

    public Info getInfo() { return info; }
    public void setInfo(Info info) { this.info = info; }
    public List<Season> getSeasons() { return seasons; }
    public void setSeasons(List<Season> seasons) { this.seasons = seasons; }

    public static class Info {
        private List<String> backdrop_path = new ArrayList<>();

        public List<String> getBackdrop_path() { return backdrop_path; }
    }
}

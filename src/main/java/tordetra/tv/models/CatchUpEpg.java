package tordetra.tv.models;

/** A programme of the panel's EPG (Xtream get_short_epg / get_simple_data_table "epg_listings" item). */
public class CatchUpEpg {
    private String title = "";
    private String start = "";
    private long start_timestamp;
    private long stop_timestamp;
    private int has_archive;

    public String getTitle() { return title; }
    public String getStart() { return start; }
    public long getStart_timestamp() { return start_timestamp; }
    public long getStop_timestamp() { return stop_timestamp; }
    public int getHas_archive() { return has_archive; }

    /** How much of the programme has passed, 0-100. */
    public int getProgress() {
        long length = stop_timestamp - start_timestamp;
        if (length <= 0) return 0;
        long passed = System.currentTimeMillis() / 1000L - start_timestamp;
        return (int) Math.max(0, Math.min(100, passed * 100 / length));
    }

    /** The length as "1h 30m" or "45m". */
    public String getReadableDuration() {
        long minutes = Math.max(0, stop_timestamp - start_timestamp) / 60;
        return minutes >= 60 ? minutes / 60 + "h " + minutes % 60 + "m" : minutes + "m";
    }
}

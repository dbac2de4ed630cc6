/*
 * A Realm-stored live channel whose field names match the playlist's JSON keys. DataManager
 * queries these fields by name as strings, so renaming a field also breaks those queries.
 */
package tordetra.tv.models;

import io.realm.RealmObject;

import java.io.Serializable;

/** A live channel of the playlist (Xtream get_live_streams item, or an M3U entry with its url), kept in Realm. */
public class EPGChannel extends RealmObject implements Serializable {
    private String num = "0";
    private String name = "";
    private String stream_id = "";
    private String stream_icon = "";
    private String category_id = "";
    /**
     * Matched instead of category_id when the playlist is M3U.
     */
    private String category_name = "";
    /**
     * Kept as text: the archive-only filter matches "1" exactly, so the default "0", or any other
     * value, is left out.
     */
    private String tv_archive = "0";
    private String url = "";
    /**
     * These three flags back the built-in categories fav_id, lock_id and resume_id. loadPlaylist
     * deletes all stored channels and copies in the new ones, so the new objects' flags are what
     * remain.
     */
    private boolean is_favorite;
    private boolean is_locked;
    private boolean is_recent;

    public String getNum() { return num; }
    public String getName() { return name; }
    public String getStream_id() { return stream_id; }
    public String getStream_icon() { return stream_icon; }
    public String getCategory_id() { return category_id; }
    public String getCategory_name() { return category_name; }
    public String getTv_archive() { return tv_archive; }
    public String getUrl() { return url; }
    public boolean is_favorite() { return is_favorite; }
    public boolean is_locked() { return is_locked; }
    public void setIs_favorite(boolean is_favorite) { this.is_favorite = is_favorite; }
    public void setIs_locked(boolean is_locked) { this.is_locked = is_locked; }
    public void setIs_recent(boolean is_recent) { this.is_recent = is_recent; }
}

package tordetra.tv.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The app server's device info: the playlists of this device and the app's version, price and trial state. */
public class AppInfoModel {
    private List<UrlModel> result;
    private String app_version = "";
    private String apk_link = "";
    private String price = "";
    @SerializedName("expired_date")
    private String expiredDate = "";
    private int is_trial;
    private int live_only;

    public List<UrlModel> getResult() { return result; }
    public void setResult(List<UrlModel> result) { this.result = result; }
    public String getApp_version() { return app_version; }
    public String getApk_link() { return apk_link; }
    public String getPrice() { return price; }
    public String getExpiredDate() { return expiredDate; }
    public int getIs_trial() { return is_trial; }
    public int getLive_only() { return live_only; }

    /** A playlist: its id on the app server, name and link; is_protected "1" forbids editing it. */
    public static class UrlModel {
        private String id = "";
        private String name = "";
        private String url = "";
        private String is_protected = "0";

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getIs_protected() { return is_protected; }
    }
}

package tordetra.tv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A category of the panel (Xtream get_*_categories item) or a built-in one ("resume_id", "all_id", "fav_id", "lock_id"). */
public class CategoryModel implements Serializable {
    @SerializedName("category_id")
    private String id;
    @SerializedName("category_name")
    private String name;

    public CategoryModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}

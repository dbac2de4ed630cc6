/*
 * Maps the subtitles search answer read by Gson: each "data" entry holds "attributes" with
 * language, release and a "files" list of numeric file_id values. A key absent from the answer
 * leaves its list null, so any level may be null.
 */
package tordetra.tv.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The subtitles API's search answer: data[].attributes.files[].file_id. */
public class SubtitleModel {
    @SerializedName("data")
    private List<DataModel> dataModels;

    public List<DataModel> getDataModels() { return dataModels; }

    public static class DataModel {
        @SerializedName("attributes")
        private AttributesModel attributesModel;

        public AttributesModel getAttributesModel() { return attributesModel; }
    }

    public static class AttributesModel {
        @SerializedName("files")
        private List<FileModel> fileModels;
        private String language;
        private String release;

        public List<FileModel> getFileModels() { return fileModels; }
        public String getLanguage() { return language; }
        public String getRelease() { return release; }
    }

    public static class FileModel {
        /**
         * A missing file_id key leaves 0.
         */
        private int file_id;

        public int getFile_id() { return file_id; }
    }
}

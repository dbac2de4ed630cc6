/*
 * Holds one stream's description as Gson-bound fields with getters and setters and no logic of its
 * own. Gson builds an instance through the implicit no-argument constructor, so the field
 * initializers run first and any key missing from the input keeps its default. The nested tags and
 * disposition objects are read the same way. The two nested getters hand out the held objects
 * themselves, so changes made through them change this instance.
 */
package tordetra.tv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Stream description bound by SerializedName keys. Every string defaults to "" and every int to 0, so a
 * key absent from the input reads back as empty or zero, not null. Serializing an instance also
 * serializes tags and disposition, so both types must be Serializable as well.
 */
public class VideoEntity implements Serializable {

    /**
     * Starts as an empty TagsEntity rather than null, so getTags() can be chained at once; an
     * explicit JSON null for "tags", or setTags(null), still replaces it with null.
     */
    @SerializedName("tags")
    private TagsEntity tags = new TagsEntity();
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
     * or retyping a field changes it, and bytes serialized before the change then fail to read
     * back.
     */
    @SerializedName("disposition")
    private DispositionEntity disposition = new DispositionEntity();
    /**
     * Gson reads the int keys as JSON numbers; a value with a fraction or outside the int range
     * makes the whole parse throw instead of falling back to 0.
     */
    @SerializedName("index")
    private int index = 0;
    /**
     * For string keys Gson also accepts a JSON number and keeps its text, but an explicit JSON
     * null overwrites the "" default with null, whereas int fields keep 0 when the value is null.
     */
    @SerializedName("codec_name")
    private String codecName = "";
    @SerializedName("codec_long_name")
    private String codecLongName = "";
    @SerializedName("profile")
    private String profile = "";
    @SerializedName("codec_type")
    private String codecType ="";
    @SerializedName("codec_time_base")
    private String codecTimeBase = "";
    @SerializedName("codec_tag_string")
    private String codecTagString = "";
    @SerializedName("codec_tag")
    private String codecTag = "";
    @SerializedName("width")
    private int width = 0;
    @SerializedName("height")
    private int height = 0;
    @SerializedName("coded_width")
    private int codedWidth = 0;
    @SerializedName("coded_height")
    private int codedHeight = 0;
    @SerializedName("has_b_frames")
    private int hasBFrames = 0;
    @SerializedName("sample_aspect_ratio")
    private String sampleAspectRatio = "";
    @SerializedName("display_aspect_ratio")
    private String displayAspectRatio = "";
    @SerializedName("pix_fmt")
    private String pixFmt = "";
    @SerializedName("level")
    private int level = 0;
    @SerializedName("chroma_location")
    private String chromaLocation = "";
    @SerializedName("field_order")
    private String fieldOrder = "";
    @SerializedName("refs")
    private int refs = 0;
    /**
     * Kept as text, so a JSON boolean arrives as "true" or "false" and must be compared as a
     * string.
     */
    @SerializedName("is_avc")
    private String isAvc = "";
    @SerializedName("nal_length_size")
    private String nalLengthSize = "";
    @SerializedName("r_frame_rate")
    private String rFrameRate = "";
    @SerializedName("avg_frame_rate")
    private String avgFrameRate = "";
    @SerializedName("time_base")
    private String timeBase = "";
    /**
     * Unlike start_time, which is stored as text, start_pts must fit an int: an input of
     * 2147483648 fails the parse of the whole object.
     */
    @SerializedName("start_pts")
    private int startPts = 0;
    @SerializedName("start_time")
    private String startTime = "";
    @SerializedName("bits_per_raw_sample")
    private String bitsPerRawSample = "";

    public String getAvgFrameRate() {
        return this.avgFrameRate;
    }

    public String getBitsPerRawSample() {
        return this.bitsPerRawSample;
    }

    public String getChromaLocation() {
        return this.chromaLocation;
    }

    public String getCodecLongName() {
        return this.codecLongName;
    }

    public String getCodecName() {
        return this.codecName;
    }

    public String getCodecTag() {
        return this.codecTag;
    }

    public String getCodecTagString() {
        return this.codecTagString;
    }

    public String getCodecTimeBase() {
        return this.codecTimeBase;
    }

    public String getCodecType() {
        return this.codecType;
    }

    public int getCodedHeight() {
        return this.codedHeight;
    }

    public int getCodedWidth() {
        return this.codedWidth;
    }

    public String getDisplayAspectRatio() {
        return this.displayAspectRatio;
    }

    public DispositionEntity getDisposition() {
        return this.disposition;
    }

    public String getFieldOrder() {
        return this.fieldOrder;
    }

    public int getHasBFrames() {
        return this.hasBFrames;
    }

    public int getHeight() {
        return this.height;
    }

    public int getIndex() {
        return this.index;
    }

    public String getIsAvc() {
        return this.isAvc;
    }

    public int getLevel() {
        return this.level;
    }

    public String getNalLengthSize() {
        return this.nalLengthSize;
    }

    public String getPixFmt() {
        return this.pixFmt;
    }

    public String getProfile() {
        return this.profile;
    }

    public String getRFrameRate() {
        return this.rFrameRate;
    }

    public int getRefs() {
        return this.refs;
    }

    public String getSampleAspectRatio() {
        return this.sampleAspectRatio;
    }

    public int getStartPts() {
        return this.startPts;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public TagsEntity getTags() {
        return this.tags;
    }

    public String getTimeBase() {
        return this.timeBase;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * Setters store whatever they get, null and "" included, with no checks, so the empty or zero
     * defaults hold only until a setter overrides them.
     */
    public void setAvgFrameRate(String str) {
        this.avgFrameRate = str;
    }

    public void setBitsPerRawSample(String str) {
        this.bitsPerRawSample = str;
    }

    public void setChromaLocation(String str) {
        this.chromaLocation = str;
    }

    public void setCodecLongName(String str) {
        this.codecLongName = str;
    }

    public void setCodecName(String str) {
        this.codecName = str;
    }

    public void setCodecTag(String str) {
        this.codecTag = str;
    }

    public void setCodecTagString(String str) {
        this.codecTagString = str;
    }

    public void setCodecTimeBase(String str) {
        this.codecTimeBase = str;
    }

    public void setCodecType(String str) {
        this.codecType = str;
    }

    public void setCodedHeight(int i) {
        this.codedHeight = i;
    }

    public void setCodedWidth(int i) {
        this.codedWidth = i;
    }

    public void setDisplayAspectRatio(String str) {
        this.displayAspectRatio = str;
    }

    /**
     * Replaces the nested object outright; after setDisposition(null), getDisposition() returns
     * null.
     */
    public void setDisposition(DispositionEntity dispositionEntity) {
        this.disposition = dispositionEntity;
    }

    public void setFieldOrder(String str) {
        this.fieldOrder = str;
    }

    public void setHasBFrames(int i) {
        this.hasBFrames = i;
    }

    public void setHeight(int i) {
        this.height = i;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public void setIsAvc(String str) {
        this.isAvc = str;
    }

    public void setLevel(int i) {
        this.level = i;
    }

    public void setNalLengthSize(String str) {
        this.nalLengthSize = str;
    }

    public void setPixFmt(String str) {
        this.pixFmt = str;
    }

    public void setProfile(String str) {
        this.profile = str;
    }

    public void setRFrameRate(String str) {
        this.rFrameRate = str;
    }

    public void setRefs(int i) {
        this.refs = i;
    }

    public void setSampleAspectRatio(String str) {
        this.sampleAspectRatio = str;
    }

    /**
     * Takes an int, so a caller holding a long must range-check before narrowing or the value
     * wraps: (int) 2147483648L gives -2147483648.
     */
    public void setStartPts(int i) {
        this.startPts = i;
    }

    public void setStartTime(String str) {
        this.startTime = str;
    }

    public void setTags(TagsEntity tagsEntity) {
        this.tags = tagsEntity;
    }

    public void setTimeBase(String str) {
        this.timeBase = str;
    }

    public void setWidth(int i) {
        this.width = i;
    }
}

package app.dream.com.data.model.recordedChannel;

import com.google.gson.annotations.SerializedName;

/**
 * A channel with a time-shift recording, as recordedshift.php lists it.
 */
public class RecordedChannel {
    @SerializedName("name")
    private String name;
    @SerializedName("img")
    private String img;
    @SerializedName("url")
    private String url;

    public String getName() { return name; }
    public String getImg() { return img; }
    public String getUrl() { return url; }
}

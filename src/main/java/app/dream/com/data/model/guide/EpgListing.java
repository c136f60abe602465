/*
 * Gson fills the listing fields from the guide JSON by their serialized names. The times come as
 * strings and must be parsed before any arithmetic. day has no SerializedName, so it is read only
 * from a key literally called day; otherwise it stays null until setDay.
 */
package app.dream.com.data.model.guide;

import com.google.gson.annotations.SerializedName;

/**
 * One programme of a channel's guide; the day is set locally when listings are grouped by day.
 */
public class EpgListing {
    @SerializedName("epg_id")
    private String epgId;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("start")
    private String start;
    @SerializedName("start_timestamp")
    private String startTimestamp;
    @SerializedName("stop_timestamp")
    private String stopTimestamp;
    /**
     * An int, 0 when the key is missing.
     */
    @SerializedName("has_archive")
    private int has_archive;
    private String day;

    /**
     * Builds a listing with just its id, start time and day; title, description and stop time stay
     * null and has_archive stays 0.
     */
    public EpgListing(String epgId, String startTimestamp, String day) {
        this.epgId = epgId;
        this.startTimestamp = startTimestamp;
        this.day = day;
    }

    public String getEpgId() { return epgId; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getStart() { return start; }
    public String getStartTimestamp() { return startTimestamp; }
    public String getStopTimestamp() { return stopTimestamp; }
    public int getHas_archive() { return has_archive; }
    public String getDay() { return day; }
    public void setDay(String day) { this.day = day; }
}

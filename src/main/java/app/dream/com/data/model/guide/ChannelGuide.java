/*
 * Holds one guide row: a channel's name, icon, stream URL and stream id, with listings attached
 * later through setEpg. Equality and hash use only stream_id, so two rows for the same stream
 * match in sets and lists even when their listings differ.
 */
package app.dream.com.data.model.guide;

import java.util.Objects;

/**
 * A channel in the guide with its stream URL and, once loaded, its programme listings.
 */
public class ChannelGuide {
    private String name;
    private String icon;
    private String url;
    private Epg epg;
    private Integer stream_id;

    public ChannelGuide(String name, String icon, String url, Epg epg, Integer stream_id) {
        this.name = name;
        this.icon = icon;
        this.url = url;
        this.epg = epg;
        this.stream_id = stream_id;
    }

    public String getName() { return name; }
    public String getUrl() { return url; }
    /**
     * Unboxes stream_id, so the row needs a non-null id before this is called.
     */
    public int getStream_id() { return stream_id; }
    public Epg getEpg() { return epg; }
    public void setEpg(Epg epg) { this.epg = epg; }

    @Override
    public boolean equals(Object o) {
        // Two rows whose stream_id is null also count as equal.
        return o instanceof ChannelGuide && Objects.equals(stream_id, ((ChannelGuide) o).stream_id);
    }

    @Override
    public int hashCode() { return Objects.hashCode(stream_id); }
}

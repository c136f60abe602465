package app.dream.com.data.model.liveChannels;

/**
 * The record service's answer: its status and, once a recording stops, the file's URL and size.
 */
public class RecordResponse {
    private String status;
    private String url;
    private Long filesize;

    public String getStatus() { return status; }
    public String getUrl() { return url; }
    public Long getFilesize() { return filesize; }
}

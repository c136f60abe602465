/*
 * Gson target for the series details reply. Only the info object is mapped, and other keys in the
 * JSON are skipped. Each text field is null when its key is missing.
 */
package app.dream.com.data.model.seriesInfo;

import com.google.gson.annotations.SerializedName;

/**
 * The "info" part of player_api.php's get_series_info answer.
 */
public class SeriesInfo {
    @SerializedName("info")
    private Info info;

    public Info getInfo() { return info; }

    public static class Info {
        /**
         * The key here is camel-case releaseDate, unlike the all-lowercase releasedate in VodInfo.
         * A key that does not match exactly leaves the field null.
         */
        @SerializedName("releaseDate")
        private String releaseDate;
        @SerializedName("genre")
        private String genre;
        @SerializedName("plot")
        private String plot;
        @SerializedName("cast")
        private String cast;
        @SerializedName("director")
        private String director;
        @SerializedName("youtube_trailer")
        private String youtubeTrailer;

        public String getReleaseDate() { return releaseDate; }
        public String getGenre() { return genre; }
        public String getPlot() { return plot; }
        public String getCast() { return cast; }
        public String getDirector() { return director; }
        public String getYoutubeTrailer() { return youtubeTrailer; }
    }
}

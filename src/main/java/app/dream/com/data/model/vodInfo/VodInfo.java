/*
 * Gson target for the movie details reply. Only the info object is mapped, other keys are skipped,
 * and each text field stays null when its key is absent.
 */
package app.dream.com.data.model.vodInfo;

import com.google.gson.annotations.SerializedName;

/**
 * The "info" part of player_api.php's get_vod_info answer.
 */
public class VodInfo {
    @SerializedName("info")
    private Info info;

    public Info getInfo() { return info; }

    public static class Info {
        /**
         * The key here is all lowercase, releasedate, unlike releaseDate in SeriesInfo. An exact
         * match is needed or the field stays null.
         */
        @SerializedName("releasedate")
        private String releasedate;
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

        public String getReleasedate() { return releasedate; }
        public String getGenre() { return genre; }
        public String getPlot() { return plot; }
        public String getCast() { return cast; }
        public String getDirector() { return director; }
        public String getYoutubeTrailer() { return youtubeTrailer; }
    }
}

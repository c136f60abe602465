/*
 * Maps a movie to a movies row and to Gson fields. Room builds rows through the implicit
 * no-argument constructor and the public fields. streamId alone is the identity, used by the
 * primary key, by equals and hashCode, and in the stream URL.
 */
package app.dream.com.data.model.movies;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A movie as player_api.php's get_vod_streams gives it, with the local favourite flag.
 */
@Entity(tableName = "movies")
public class MoviesModel {
    @PrimaryKey
    @NonNull
    @SerializedName("stream_id")
    public Integer streamId;
    @SerializedName("num")
    public Integer num;
    @SerializedName("name")
    public String name;
    @SerializedName("stream_icon")
    public String streamIcon;
    @SerializedName("category_id")
    @ColumnInfo(name = "category_id")
    public String categoryId;
    /**
     * The file extension without a dot; getMovieStreamUrl adds the dot. A null value turns into
     * the text "null" in the URL.
     */
    @SerializedName("container_extension")
    public String containerExtension;
    @SerializedName("added")
    public String added;
    /**
     * setFavorite changes only this object until updateMovie writes it to the table.
     */
    @ColumnInfo(defaultValue = "0")
    public int favorite;

    public Integer getStreamId() { return streamId; }
    public Integer getNum() { return num; }
    public String getName() { return name; }
    public String getStreamIcon() { return streamIcon; }
    public String getCategoryId() { return categoryId; }
    public int getFavorite() { return favorite; }
    public void setFavorite(int favorite) { this.favorite = favorite; }

    /** The panel's movie URL: server/movie/user/password/stream.extension. */
    public String getMovieStreamUrl(String serverUrl, String username, String password) {
        // For server S, user u, password p, stream 7 and extension mp4 the result is
        // S/movie/u/p/7.mp4.
        return serverUrl + "/movie/" + username + "/" + password + "/" + streamId + "." + containerExtension;
    }

    @Override
    public boolean equals(Object o) {
        // Compares streamId only, so a fresh copy from the server equals the stored movie whatever
        // its favorite flag.
        return o instanceof MoviesModel && Objects.equals(streamId, ((MoviesModel) o).streamId);
    }

    @Override
    public int hashCode() { return Objects.hashCode(streamId); }
}

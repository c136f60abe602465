/*
 * Maps a series to a series row. Its key is seriesId rather than a stream id, and
 * getFavoriteSeriesIds selects that column. equals and hashCode use seriesId only, so copies that
 * differ in favorite still match.
 */
package app.dream.com.data.model.series;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A series as player_api.php's get_series gives it, with the local favourite flag.
 */
@Entity(tableName = "series")
public class SeriesModel {
    @PrimaryKey
    @NonNull
    @SerializedName("series_id")
    public Integer seriesId;
    @SerializedName("num")
    public Integer num;
    @SerializedName("name")
    public String name;
    @SerializedName("cover")
    public String cover;
    @SerializedName("category_id")
    @ColumnInfo(name = "category_id")
    public String categoryId;
    /**
     * Stored as the string the server sends; nothing here converts it to a date.
     */
    @SerializedName("last_modified")
    public String lastModified;
    /**
     * 0 or 1. setFavorite changes only this object until updateSeries writes it.
     */
    @ColumnInfo(defaultValue = "0")
    public int favorite;

    public Integer getSeriesId() { return seriesId; }
    public Integer getNum() { return num; }
    public String getName() { return name; }
    public String getCover() { return cover; }
    public String getCategoryId() { return categoryId; }
    public int getFavorite() { return favorite; }
    public void setFavorite(int favorite) { this.favorite = favorite; }

    @Override
    public boolean equals(Object o) {
        return o instanceof SeriesModel && Objects.equals(seriesId, ((SeriesModel) o).seriesId);
    }

    @Override
    public int hashCode() { return Objects.hashCode(seriesId); }
}

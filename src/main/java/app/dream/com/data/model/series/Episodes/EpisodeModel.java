/*
 * Maps one episode to an episodes row keyed by its text id, with its series id, season, title and
 * file extension.
 */
package app.dream.com.data.model.series.Episodes;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * An episode of a series as apiseries.php gives it.
 */
@Entity(tableName = "episodes")
public class EpisodeModel {
    /**
     * A string key, so the ORDER BY id in getEpisodes sorts it as text.
     */
    @PrimaryKey
    @NonNull
    @SerializedName("id")
    public String id;
    @SerializedName("series_id")
    @ColumnInfo(name = "series_id")
    public String seriesId;
    @SerializedName("season")
    public Integer season;
    /**
     * The JSON key title fills name, and the column is also called name because no ColumnInfo
     * renames it.
     */
    @SerializedName("title")
    public String name;
    @SerializedName("container_extension")
    public String containerExtension;

    public Integer getSeason() { return season; }
    public String getName() { return name; }
}

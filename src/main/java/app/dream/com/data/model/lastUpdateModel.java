package app.dream.com.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * One of the newest live, movie or series items, kept per type for the last update screen.
 */
@Entity(tableName = "last_update", primaryKeys = {"type", "id"})
public class lastUpdateModel {
    @NonNull
    public String type;
    @NonNull
    public String id;
    public String name;
    public String img;
    /** Seconds since the epoch, as the panel's "added" field gives them. */
    public String date;
    public String container;

    public lastUpdateModel(@NonNull String type, @NonNull String id, String name, String img, String date, String container) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.img = img;
        this.date = date;
        this.container = container;
    }

    public String getType() { return type; }
    public String getId() { return id; }
    public String getName() { return name; }
    public String getImg() { return img; }
    public String getDate() { return date; }
    public String getContainer() { return container; }
}

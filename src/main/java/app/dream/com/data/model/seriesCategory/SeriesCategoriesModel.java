/*
 * A series category stored in series_categories keyed by categoryId, parsed by Gson and passed in
 * a Parcel as two strings. Its one constructor has parameter names that match the fields, so Room
 * builds rows through it.
 */
package app.dream.com.data.model.seriesCategory;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A category as player_api.php's get_series_categories gives it.
 */
@Entity(tableName = "series_categories")
public class SeriesCategoriesModel implements Parcelable {
    @PrimaryKey
    @NonNull
    @SerializedName("category_id")
    public String categoryId;
    @SerializedName("category_name")
    public String categoryName;

    /**
     * Room relies on these parameter names matching the field names to use this constructor for
     * rows.
     */
    public SeriesCategoriesModel(@NonNull String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public String getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the id, then the name; CREATOR must read them back in this same order.
        dest.writeString(categoryId);
        dest.writeString(categoryName);
    }

    public static final Creator<SeriesCategoriesModel> CREATOR = new Creator<SeriesCategoriesModel>() {
        @Override
        public SeriesCategoriesModel createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the first readString is the id and the
            // second the name.
            return new SeriesCategoriesModel(in.readString(), in.readString());
        }

        @Override
        public SeriesCategoriesModel[] newArray(int size) { return new SeriesCategoriesModel[size]; }
    };
}

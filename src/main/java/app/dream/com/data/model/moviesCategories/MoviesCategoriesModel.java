/*
 * A movie category stored in movie_categories keyed by categoryId, parsed by Gson and passed in a
 * Parcel as two strings. Room has only the two-argument constructor, whose parameter names match
 * the fields, so it builds rows through that constructor.
 */
package app.dream.com.data.model.moviesCategories;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A category as player_api.php's get_vod_categories gives it.
 */
@Entity(tableName = "movie_categories")
public class MoviesCategoriesModel implements Parcelable {
    @PrimaryKey
    @NonNull
    @SerializedName("category_id")
    public String categoryId;
    @SerializedName("category_name")
    public String categoryName;

    /**
     * Room matches these parameters to columns by name, so renaming one apart from its field would
     * stop Room from using this constructor.
     */
    public MoviesCategoriesModel(@NonNull String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public String getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes first, then the name; CREATOR reads them back in that order.
        dest.writeString(categoryId);
        dest.writeString(categoryName);
    }

    public static final Creator<MoviesCategoriesModel> CREATOR = new Creator<MoviesCategoriesModel>() {
        @Override
        public MoviesCategoriesModel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString is the id and the
            // second the name, which matches writeToParcel.
            return new MoviesCategoriesModel(in.readString(), in.readString());
        }

        @Override
        public MoviesCategoriesModel[] newArray(int size) { return new MoviesCategoriesModel[size]; }
    };
}

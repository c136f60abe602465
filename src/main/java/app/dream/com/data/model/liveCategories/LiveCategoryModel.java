/*
 * Room stores a category in live_categories keyed by categoryId, Gson reads it from the server
 * JSON, and Parcelable carries it between components. Room builds rows through the no-argument
 * constructor because the other one is @Ignore. The parcel holds id, name and lock flag in that
 * order, and CREATOR reads them back in the same order.
 */
package app.dream.com.data.model.liveCategories;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A live category as player_api.php's get_live_categories gives it, with the local lock flag.
 */
@Entity(tableName = "live_categories")
public class LiveCategoryModel implements Parcelable {
    @PrimaryKey
    @NonNull
    @SerializedName("category_id")
    public String categoryId;
    @SerializedName("category_name")
    public String categoryName;
    /**
     * 0 is unlocked and 1 locked. The column default and setCategoryLocked are what set it in the
     * table.
     */
    @ColumnInfo(name = "is_locked", defaultValue = "0")
    public int isLocked;

    public LiveCategoryModel() {
    }

    @Ignore
    public LiveCategoryModel(@NonNull String categoryId, String categoryName, Integer isLocked) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        // A null lock flag becomes 0, so new LiveCategoryModel("5", "News", null) gives isLocked
        // 0.
        this.isLocked = isLocked == null ? 0 : isLocked;
    }

    public String getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
    public int getIsLocked() { return isLocked; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(isLocked);
    }

    public static final Creator<LiveCategoryModel> CREATOR = new Creator<LiveCategoryModel>() {
        @Override
        public LiveCategoryModel createFromParcel(Parcel in) {
            // The three reads follow writeToParcel's order. readInt is boxed to a non-null
            // Integer, so the null branch in the constructor is never taken here.
            return new LiveCategoryModel(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public LiveCategoryModel[] newArray(int size) { return new LiveCategoryModel[size]; }
    };
}

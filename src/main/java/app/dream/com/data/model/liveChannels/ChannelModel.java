/*
 * Maps one live channel to a channels row, to Gson fields and to a Parcel. streamId is its
 * identity: it is the primary key, the parcel's first int, and the only field equals and hashCode
 * read, so a copy with a different favourite flag still matches the stored one.
 * getChannelStreamUrl combines the caller's server and credentials with that id to make the
 * playable URL.
 */
package app.dream.com.data.model.liveChannels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A live channel as player_api.php's get_live_streams gives it, with the local favourite flag.
 */
@Entity(tableName = "channels")
public class ChannelModel implements Parcelable {
    @PrimaryKey
    @NonNull
    @SerializedName("stream_id")
    public Integer streamId;
    @SerializedName("num")
    public Integer num;
    @SerializedName("name")
    public String name;
    @SerializedName("stream_type")
    @ColumnInfo(name = "stream_type")
    public String streamType;
    @SerializedName("stream_icon")
    public String streamIcon;
    @SerializedName("category_id")
    @ColumnInfo(name = "category_id")
    public String categoryId;
    @SerializedName("added")
    public String added;
    @SerializedName("tv_archive")
    public int tvArchive;
    /**
     * 0 or 1, and getFavoriteChannels matches 1 only. setFavorite changes only this object; the
     * row changes when the object is passed to updateChannel.
     */
    @ColumnInfo(defaultValue = "0")
    public int favorite;

    public ChannelModel() {
    }

    /**
     * The reads must follow writeToParcel field for field: streamId, num, name, type, icon,
     * category, tvArchive, added, favorite.
     */
    @Ignore
    protected ChannelModel(Parcel in) {
        streamId = in.readInt();
        // A num that was null when written comes back as 0 here.
        num = in.readInt();
        name = in.readString();
        streamType = in.readString();
        streamIcon = in.readString();
        categoryId = in.readString();
        tvArchive = in.readInt();
        added = in.readString();
        favorite = in.readInt();
    }

    public Integer getStreamId() { return streamId; }
    public Integer getNum() { return num; }
    public String getName() { return name; }
    public String getStreamIcon() { return streamIcon; }
    public String getCategoryId() { return categoryId; }
    public int getFavorite() { return favorite; }
    public void setFavorite(int favorite) { this.favorite = favorite; }

    /** The panel's live URL: server/live/user/code/stream.ts. */
    public String getChannelStreamUrl(String server, String activeCode, String username) {
        // For server S, user u, code c and stream 42 the result is S/live/u/c/42.ts. A trailing
        // slash on S would give a double slash.
        return server + "/live/" + username + "/" + activeCode + "/" + streamId + ".ts";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChannelModel && Objects.equals(streamId, ((ChannelModel) o).streamId);
    }

    @Override
    public int hashCode() { return Objects.hashCode(streamId); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unboxes streamId, so a channel needs a non-null id before it is parcelled.
        dest.writeInt(streamId);
        dest.writeInt(num == null ? 0 : num);
        dest.writeString(name);
        dest.writeString(streamType);
        dest.writeString(streamIcon);
        dest.writeString(categoryId);
        // tvArchive is written before added, and the Parcel constructor reads them in that same
        // order.
        dest.writeInt(tvArchive);
        dest.writeString(added);
        dest.writeInt(favorite);
    }

    public static final Creator<ChannelModel> CREATOR = new Creator<ChannelModel>() {
        @Override
        public ChannelModel createFromParcel(Parcel in) { return new ChannelModel(in); }

        @Override
        public ChannelModel[] newArray(int size) { return new ChannelModel[size]; }
    };
}

/*
 * Binds the live channel list to rows showing number, name, icon, favourite star and archive mark.
 * One position is tracked as selected: its row gets the focused background and requests focus when
 * bound, and a click moves the selection there before telling the listener to play. Selection
 * changes do not trigger a redraw themselves, so the highlight follows on the next bind of the
 * affected rows. Long clicks go to the record callback without touching the selection.
 */
package app.dream.com.ui.live.subMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;
import app.dream.com.data.model.liveChannels.ChannelModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.plustvnew.app.R;

import java.util.ArrayList;

/**
 * The channels of the live screen. A click plays a channel, a long click records it; the selected
 * row is drawn focused and takes focus when it is bound.
 */
public class AdapterChannels extends RecyclerView.Adapter<AdapterChannels.ChannelViewHolder> {

    /**
     * Both callbacks receive the channel and its position in this adapter's list.
     */
    public interface OnChannelListener {
        void onChannelClick(ChannelModel channel, int position);

        void onChannelRecord(ChannelModel channel, int position);
    }

    /**
     * View holder for one channel row. Clicks and long clicks are wired by
     * AdapterChannels$ChannelViewHolder_ViewBinding.
     */
    class ChannelViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.linear_channel_item)
        LinearLayout linear_channel_item;
        @BindView(R.id.tv_channel_num_item)
        TextView tv_channel_num_item;
        @BindView(R.id.img_channel_image_item)
        ImageView img_channel_image_item;
        @BindView(R.id.img_channel_star_item)
        ImageView img_channel_star_item;
        @BindView(R.id.tv_channel_name_item)
        TextView tv_channel_name_item;
        @BindView(R.id.tv_archive)
        ImageView tv_archive;

        ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick
        void play() {
            // Set before the callback, so the handler can already read the new selection through
            // getSelectedPosition.
            selectedPosition = getAdapterPosition();
            listener.onChannelClick(channels.get(selectedPosition), selectedPosition);
        }

        @OnLongClick
        boolean openSmallDialog() {
            listener.onChannelRecord(channels.get(getAdapterPosition()), getAdapterPosition());
            // Returning true consumes the long click, so a normal click does not follow it.
            return true;
        }
    }

    private final Context context;
    private final ArrayList<ChannelModel> channels;
    private final OnChannelListener listener;
    /**
     * Starts at 0, so the first row is selected until a click or the setter changes it.
     */
    private int selectedPosition;

    public AdapterChannels(Context context, ArrayList<ChannelModel> channels, OnChannelListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Device type 0 gets the phone row layout; any other value gets the TV layout.
        int layout = ZalApp.getDeviceType(context) == 0 ? R.layout.item_channel_sub_menu_phone : R.layout.item_channel_sub_menu_tv;
        return new ChannelViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        ChannelModel channel = channels.get(position);
        holder.tv_channel_num_item.setText(String.valueOf(channel.getNum()));
        holder.tv_channel_name_item.setText(channel.getName());
        // Each visibility is set in both branches because holders are recycled; leaving one unset
        // would keep the previous channel's star or archive mark.
        holder.img_channel_star_item.setVisibility(channel.getFavorite() == 1 ? View.VISIBLE : View.GONE);
        holder.tv_archive.setVisibility(channel.tvArchive == 1 ? View.VISIBLE : View.GONE);
        // The app icon is shown as a placeholder while the channel image loads.
        Glide.with(context).load(channel.getStreamIcon()).apply(new RequestOptions().placeholder(R.drawable.icon))
                .into(holder.img_channel_image_item);
        // Both backgrounds are chosen here for the same recycling reason, so a row that lost the
        // selection is drawn as normal when it is rebound.
        holder.linear_channel_item.setBackground(ContextCompat.getDrawable(context, position == selectedPosition
                ? R.drawable.item_channel_style_focused : R.drawable.item_channel_style_normal));
        if (position == selectedPosition) {
            holder.linear_channel_item.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /** Moves the selection without playing: the D-pad wraps around the list with it. */
    public void moveToPosition(int position) {
        // Same as setSelectedPosition; the row highlight moves only when rows are rebound.
        setSelectedPosition(position);
    }
}

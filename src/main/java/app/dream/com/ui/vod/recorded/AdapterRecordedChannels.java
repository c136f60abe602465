/*
 * Shows recorded channels as rows with a name and a Glide-loaded image, and reports a tapped row
 * to the OnChannelPlayListener given at construction. The caller marks one row with
 * setSelectedPosition; when that row is bound, it takes focus and its name turns to the primary
 * dark color. Focus moving onto a row also updates selectedPosition, so later binds restore focus
 * to the last focused row. The list passed in is stored as given, so its owner must notify the
 * adapter after changing it.
 */
package app.dream.com.ui.vod.recorded;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;
import app.dream.com.data.model.recordedChannel.RecordedChannel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.plustvnew.app.R;

import java.util.ArrayList;

public class AdapterRecordedChannels extends RecyclerView.Adapter<AdapterRecordedChannels.ChannelViewHolder> {
    private Context context;
    private ArrayList<RecordedChannel> channels;
    private OnChannelPlayListener listener;
    /**
     * Defaults to 0, so the first row takes focus on its first bind until setSelectedPosition or a
     * focus change moves it.
     */
    private int selectedPosition;

    public interface OnChannelPlayListener {
        void onChannelPlay(RecordedChannel channel, int position);
    }

    public AdapterRecordedChannels(Context context, ArrayList<RecordedChannel> channels, OnChannelPlayListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }

    /**
     * Only stores the index and does not rebind, so the highlight moves when rows are next bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        RecordedChannel channel = channels.get(position);
        holder.tv_channel_name_item.setText(channel.getName());
        // White is set on every bind because holders are reused; without it, a recycled row that
        // was once selected would keep the highlight color.
        holder.tv_channel_name_item.setTextColor(Color.WHITE);
        // The number view and, below, the star view are hidden for every row in this list.
        holder.tv_channel_num_item.setVisibility(View.GONE);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.centerCrop()
                .placeholder(R.drawable.default_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        Glide.with(context)
                .load(channel.getImg())
                .apply(requestOptions)
                .into(holder.img_channel_image_item);

        holder.img_channel_star_item.setVisibility(View.GONE);

        // Only the row matching selectedPosition is recolored and asked to take focus; all other
        // rows keep the white set above.
        if (selectedPosition == position) {
            holder.linear_channel_item.requestFocus();
            holder.tv_channel_name_item.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        }
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Device type 0 uses the phone layout, every other type the TV layout.
        switch (ZalApp.getDeviceType(context)) {
            case 0:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_channel_sub_menu_phone, parent, false);
                break;
            case 1:
            case 2:
            default:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_channel_sub_menu_tv, parent, false);
        }
        return new ChannelViewHolder(itemView);
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.linear_channel_item) LinearLayout linear_channel_item;
        @BindView(R.id.tv_channel_num_item) TextView tv_channel_num_item;
        @BindView(R.id.img_channel_image_item) ImageView img_channel_image_item;
        @BindView(R.id.img_channel_star_item) ImageView img_channel_star_item;
        @BindView(R.id.tv_channel_name_item) TextView tv_channel_name_item;


        ChannelViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // The background swaps on focus, and gaining focus also records this row's current
            // adapter position as selectedPosition.
            linear_channel_item.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    selectedPosition = getAdapterPosition();
                    linear_channel_item.setBackground(ContextCompat.getDrawable(context, R.drawable.item_small_dialog_focused));
                } else {
                    linear_channel_item.setBackground(ContextCompat.getDrawable(context, R.drawable.item_channel_style_normal));
                }
            });
        }

        @OnClick(R.id.linear_channel_item)
        void play() {
            // Reads the channel at the holder's current adapter position, so the matching item is
            // passed even after rows have moved.
            listener.onChannelPlay(channels.get(getAdapterPosition()), getAdapterPosition());
        }
    }
}

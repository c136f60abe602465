package app.dream.com.ui.live.subMenu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

/**
 * View holder for one channel row. Clicks and long clicks are wired by
 * AdapterChannels$ChannelViewHolder_ViewBinding.
 */
class AdapterChannels$ChannelViewHolder extends RecyclerView.ViewHolder {

    @BindView
    LinearLayout linear_channel_item;
    @BindView
    TextView tv_channel_num_item;
    @BindView
    ImageView img_channel_image_item;
    @BindView
    ImageView img_channel_star_item;
    @BindView
    TextView tv_channel_name_item;

    @BindView
    ImageView tv_archive;

    @OnClick
    void play() {
        throw null;
    }

    @OnLongClick
    boolean openSmallDialog() {
        throw null;
    }

    protected AdapterChannels$ChannelViewHolder() {
        super(null);
    }
}

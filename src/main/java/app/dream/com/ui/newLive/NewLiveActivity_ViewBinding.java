/*
 * When constructed, this binder looks up each field's view in the source view and stores it
 * straight onto the target activity. It then gives four buttons click handlers that call the
 * activity's own methods. Construction does all the work, so the activity can use these fields
 * only after the constructor returns. The layout passed as source must contain every id used here.
 * Calling unbind later leaves every field in place.
 */
package app.dream.com.ui.newLive;

import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;

import org.videolan.libvlc.util.VLCVideoLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.plustvnew.app.R;

/**
 * Binds the live screen's views by id and routes the search, favourite, guide and track buttons.
 */
public class NewLiveActivity_ViewBinding implements Unbinder {

    /**
     * Each lookup fails at once if the layout lacks the id or the view has another type. The
     * quoted text names the field or method in that failure, so a renamed id shows up when the
     * screen opens, not later as a null field.
     */
    public NewLiveActivity_ViewBinding(final NewLiveActivity target, View source) {
        // A single local is reused for the four buttons, because only the listener needs to be
        // kept, not the button view.
        View view;
        target.now_egp = Utils.findRequiredViewAsType(source, R.id.now_egp, "field 'now_egp'", TextView.class);
        target.info_next_title = Utils.findRequiredViewAsType(source, R.id.info_next_title, "field 'info_next_title'", TextView.class);
        target.info_next_time = Utils.findRequiredViewAsType(source, R.id.info_next_time, "field 'info_next_time'", TextView.class);
        target.info_now_title = Utils.findRequiredViewAsType(source, R.id.info_now_title, "field 'info_now_title'", TextView.class);
        target.channel_info = Utils.findRequiredViewAsType(source, R.id.channel_info, "field 'channel_info'", CardView.class);
        target.tv_channel_num = Utils.findRequiredViewAsType(source, R.id.tv_channel_num, "field 'tv_channel_num'", TextView.class);
        target.tv_channel_name = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'tv_channel_name'", TextView.class);
        target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
        target.channel_info_logo = Utils.findRequiredViewAsType(source, R.id.channel_info_logo, "field 'channel_info_logo'", ImageView.class);
        target.epglayout = Utils.findRequiredViewAsType(source, R.id.epglayout, "field 'epglayout'", LinearLayout.class);
        target.epgLoading = Utils.findRequiredViewAsType(source, R.id.epgLoading, "field 'epgLoading'", ProgressBar.class);
        target.next_egp = Utils.findRequiredViewAsType(source, R.id.next_egp, "field 'next_egp'", TextView.class);
        target.next_text = Utils.findRequiredViewAsType(source, R.id.next_text, "field 'next_text'", TextView.class);
        target.now_text = Utils.findRequiredViewAsType(source, R.id.now_text, "field 'now_text'", TextView.class);
        target.categoryName = Utils.findRequiredViewAsType(source, R.id.categoryName, "field 'categoryName'", TextView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
        target.ed_search = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'ed_search'", EditText.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.tv_channel_number = Utils.findRequiredViewAsType(source, R.id.tv_channel_number, "field 'tv_channel_number'", TextView.class);
        target.tv_VideoSize = Utils.findRequiredViewAsType(source, R.id.tv_VideoSize, "field 'tv_VideoSize'", TextView.class);
        // Two frame containers are bound: full_screen and main_media_frame. The activity decides
        // which of them holds the video.
        target.full_screen = Utils.findRequiredViewAsType(source, R.id.full_screen, "field 'full_screen'", FrameLayout.class);
        target.main_media_frame = Utils.findRequiredViewAsType(source, R.id.main_media_frame, "field 'main_media_frame'", FrameLayout.class);
        target.item_count = Utils.findRequiredViewAsType(source, R.id.item_count, "field 'item_count'", TextView.class);
        // Both player surfaces are bound, this ExoPlayer view and the VLC layout further down, so
        // both ids must exist in the layout whichever player is in use.
        target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.recordStateIcon = Utils.findRequiredViewAsType(source, R.id.recordStateIcon, "field 'recordStateIcon'", ImageView.class);
        target.recordStateText = Utils.findRequiredViewAsType(source, R.id.recordStateText, "field 'recordStateText'", TextView.class);
        target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
        target.recordRateRootView = Utils.findRequiredViewAsType(source, R.id.recordRateRootView, "field 'recordRateRootView'", ConstraintLayout.class);
        // The cast button is bound like any other view. What it discovers depends on how the
        // activity sets up its route selector.
        target.mediaRouteButton = Utils.findRequiredViewAsType(source, R.id.mediaRouteButton, "field 'mediaRouteButton'", MediaRouteButton.class);
        target.liveChannelsRV = Utils.findRequiredViewAsType(source, R.id.liveChannelsRV, "field 'liveChannelsRV'", RecyclerView.class);
        target.viewVlcLayout = Utils.findRequiredViewAsType(source, R.id.viewVlcLayout, "field 'viewVlcLayout'", VLCVideoLayout.class);
        // For the buttons only the view is needed, not its type, so the untyped lookup is used.
        // The description names the method the button calls.
        view = Utils.findRequiredView(source, R.id.search_btn, "method 'showSearch'");
        // The debouncing listener drops further clicks until clicks are re-enabled on the main
        // looper, so a fast double press opens the search only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.showSearch();
            }
        });
        // The favourite button calls favorite() with no argument, so the activity must work out
        // which channel it applies to.
        view = Utils.findRequiredView(source, R.id.favorite_btn, "method 'favorite'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.favorite();
            }
        });
        // The guide button goes through the same debounce as the others, so a repeated press
        // cannot stack two guide openings in one frame.
        view = Utils.findRequiredView(source, R.id.guide_btn, "method 'openTvGuide'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.openTvGuide();
            }
        });
        // This is the last binding; openTrackSelector is called with no view argument.
        view = Utils.findRequiredView(source, R.id.tracks_btn, "method 'openTrackSelector'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.openTrackSelector();
            }
        });
    }

    /**
     * Nothing is cleared here, so the target's fields and the buttons' listeners stay as they are
     * after unbinding.
     */
    public void unbind() {
    }
}

/*
 * Connects a recorded-channel row to its ChannelViewHolder. The row container is found, cast to
 * LinearLayout and given a tap handler that calls play, then the number, logo, star and name views
 * are looked up and stored. A missing id or wrong view type throws while the holder is built, and
 * the message names the field.
 */
package app.dream.com.ui.vod.recorded;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.plustvnew.app.R;

public class AdapterRecordedChannels$ChannelViewHolder_ViewBinding implements Unbinder {
  public AdapterRecordedChannels$ChannelViewHolder_ViewBinding(
      final AdapterRecordedChannels.ChannelViewHolder target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.linear_channel_item, "field 'linear_channel_item' and method 'play'");
    target.linear_channel_item = Utils.castView(view, R.id.linear_channel_item, "field 'linear_channel_item'", LinearLayout.class);
    // Taps go through the debouncing listener, which ignores clicks that come before it re-enables
    // itself, so one press triggers play once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    target.tv_channel_num_item = Utils.findRequiredViewAsType(source, R.id.tv_channel_num_item, "field 'tv_channel_num_item'", TextView.class);
    target.img_channel_image_item = Utils.findRequiredViewAsType(source, R.id.img_channel_image_item, "field 'img_channel_image_item'", ImageView.class);
    target.img_channel_star_item = Utils.findRequiredViewAsType(source, R.id.img_channel_star_item, "field 'img_channel_star_item'", ImageView.class);
    target.tv_channel_name_item = Utils.findRequiredViewAsType(source, R.id.tv_channel_name_item, "field 'tv_channel_name_item'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}

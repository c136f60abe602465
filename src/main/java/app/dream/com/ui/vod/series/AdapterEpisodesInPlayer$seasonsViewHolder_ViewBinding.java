/*
 * Connects an episode row in the player to its seasonsViewHolder. The itemSeason card is found,
 * cast to CardView and given a debounced tap handler that calls click, and the name text view is
 * stored. A missing id or wrong view type throws while the holder is built.
 */
package app.dream.com.ui.vod.series;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.plustvnew.app.R;

public class AdapterEpisodesInPlayer$seasonsViewHolder_ViewBinding implements Unbinder {
  public AdapterEpisodesInPlayer$seasonsViewHolder_ViewBinding(
      final AdapterEpisodesInPlayer.seasonsViewHolder target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.itemSeason, "field 'itemSeason' and method 'click'");
    target.itemSeason = Utils.castView(view, R.id.itemSeason, "field 'itemSeason'", CardView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}

/*
 * Looks up the guide screen's channel logo, channel name, both lists, loading spinner and
 * description view by ID in the given root view, throwing if any is missing or of another type,
 * and assigns each to the matching activity field. Unbinding does nothing, so the fields still
 * point at their views afterwards.
 */
package app.dream.com.ui.newGuide;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.plustvnew.app.R;

public class NewGuideActivity_ViewBinding implements Unbinder {
  public NewGuideActivity_ViewBinding(NewGuideActivity target, View source) {
    target.channelLogo = Utils.findRequiredViewAsType(source, R.id.channelLogo, "field 'channelLogo'", ImageView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'channelName'", TextView.class);
    target.epg_rv = Utils.findRequiredViewAsType(source, R.id.epg_rv, "field 'epg_rv'", RecyclerView.class);
    target.days_epg_rv = Utils.findRequiredViewAsType(source, R.id.days_epg_rv, "field 'days_epg_rv'", RecyclerView.class);
    target.epgLoading = Utils.findRequiredViewAsType(source, R.id.epgLoading, "field 'epgLoading'", ProgressBar.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.descriptionTv, "field 'descriptionTv'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}

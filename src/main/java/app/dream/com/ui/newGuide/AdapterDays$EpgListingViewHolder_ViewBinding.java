/*
 * Finds the day row's container and name views in the item view by ID, throwing if either is
 * missing or of another type, and stores them on the view holder; unbinding releases nothing.
 */
package app.dream.com.ui.newGuide;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.plustvnew.app.R;

public class AdapterDays$EpgListingViewHolder_ViewBinding implements Unbinder {
  public AdapterDays$EpgListingViewHolder_ViewBinding(AdapterDays.EpgListingViewHolder target,
      View source) {
    target.linear_epg_item = Utils.findRequiredViewAsType(source, R.id.linear_epg_item, "field 'linear_epg_item'", ConstraintLayout.class);
    target.epg_name = Utils.findRequiredViewAsType(source, R.id.epg_name, "field 'epg_name'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}

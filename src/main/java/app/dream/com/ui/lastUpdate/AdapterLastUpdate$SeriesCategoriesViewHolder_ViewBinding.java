/*
 * Binds the row views of AdapterLastUpdate's view holder and routes clicks on the card to the
 * holder's clicked method. The card is looked up once as a plain View, so the same object can be
 * cast to CardView for the field and also get the listener. ButterKnife's debouncing listener
 * drops a repeat click that arrives while the previous click is still being handled.
 */
package app.dream.com.ui.lastUpdate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.plustvnew.app.R;

public class AdapterLastUpdate$SeriesCategoriesViewHolder_ViewBinding implements Unbinder {
  public AdapterLastUpdate$SeriesCategoriesViewHolder_ViewBinding(final AdapterLastUpdate.SeriesCategoriesViewHolder target,
      View source) {

    target.profile_image = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profile_image'", ImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.linear_series_category_item, "field 'linear_series_category_item' and method 'clicked'");
    target.linear_series_category_item = Utils.castView(view, R.id.linear_series_category_item, "field 'linear_series_category_item'", CardView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked();
      }
    });
  }

  /**
   * Does nothing; the listener and the fields stay in place.
   */
  public void unbind() {
  }
}

/*
 * Binds a search result row: it looks up the required channelName text view, stores it in the
 * holder, and routes its clicks to the holder's clicked(), with rapid repeat clicks filtered out.
 */
package app.dream.com.ui.live.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.plustvnew.app.R;

public class AdapterSearch$searchViewHolder_ViewBinding implements Unbinder {
    public AdapterSearch$searchViewHolder_ViewBinding(final AdapterSearch.searchViewHolder target, View source) {

        View view;
        // Throws if the inflated layout lacks this id; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.channelName, "field 'channelName' and method 'clicked'");
        target.channelName = Utils.castView(view, R.id.channelName, "field 'channelName'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.clicked();
            }
        });
    }
    public void unbind() {
    }
}

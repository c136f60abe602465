package app.dream.com.ui.live.search;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * View holder for one search result row; channelName is filled in and wired to clicked() by
 * AdapterSearch$searchViewHolder_ViewBinding.
 */
class AdapterSearch$searchViewHolder extends RecyclerView.ViewHolder {
    @BindView
    TextView channelName;

    @OnClick
    void clicked() {
        throw null;
    }

    protected AdapterSearch$searchViewHolder() {
        super(null);
    }
}

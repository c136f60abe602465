/*
 * Holds the full channel list plus the currently shown subset, both starting as the same list.
 * getFilter hands out a NameFilter over the full list, whose result replaces the shown subset,
 * resets the selection to the first row and redraws. Clicks index into the shown subset, so the
 * channel reported is the one visible in that row.
 */
package app.dream.com.ui.live.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.data.model.liveChannels.ChannelModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.dream.com.ui.NameFilter;

import com.plustvnew.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Live channel search: every channel at first, narrowed by name as the user types. A click on a
 * result is reported to the listener.
 */
public class AdapterSearch extends RecyclerView.Adapter<AdapterSearch.searchViewHolder> implements Filterable {

    public interface OnSearchListener {
        void onSearchClick(ChannelModel channel);
    }

    /**
     * View holder for one search result row; channelName is filled in and wired to clicked() by
     * AdapterSearch$searchViewHolder_ViewBinding.
     */
    class searchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.channelName)
        TextView channelName;

        searchViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick
        void clicked() {
            // Recorded so getSelectedPosition returns the row last clicked, as a position within
            // the filtered list.
            selectedPosition = getAdapterPosition();
            listener.onSearchClick(channels.get(selectedPosition));
        }
    }

    /**
     * Never replaced, so each new query is matched against every channel rather than the previous
     * result.
     */
    private final List<ChannelModel> allChannels;
    private List<ChannelModel> channels;
    private final Context context;
    private final OnSearchListener listener;
    private int selectedPosition;

    public AdapterSearch(ArrayList<ChannelModel> channels, Context context, OnSearchListener listener) {
        this.allChannels = channels;
        this.channels = channels;
        this.context = context;
        this.listener = listener;
    }

    /** The channels shown now, after the last filtering. */
    public List<ChannelModel> getChannels() {
        return channels;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public searchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new searchViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull searchViewHolder holder, int position) {
        holder.channelName.setText(channels.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public Filter getFilter() {
        // A new filter is made on each call; all of them share allChannels and write back into
        // this adapter.
        return new NameFilter<>(allChannels, ChannelModel::getName, found -> {
            channels = found;
            // Positions from the old list no longer apply after filtering, so the selection goes
            // back to the first row, even when the result is empty.
            selectedPosition = 0;
            notifyDataSetChanged();
        });
    }
}

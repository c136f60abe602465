/*
 * Searches a fixed list of series by name and shows the matches as rows with number, name, cover
 * and a favorite star. getFilter returns a new Filter. Its worker-thread pass builds a fresh list
 * of case-insensitive substring matches, and its result step swaps that list in, resets
 * selectedPosition to 0 and redraws all rows. The adapter starts empty and shows nothing until a
 * filter publishes results. Focus and clicks on rows go to OnSeriesActionListener, and a click
 * also marks the row so that its next bind takes focus back once.
 */
package app.dream.com.ui.vod.series;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;
import app.dream.com.data.model.series.SeriesModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.plustvnew.app.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterSearch extends RecyclerView.Adapter<AdapterSearch.searchViewHolder> implements Filterable {

    private Context context;
    /**
     * The source for every search. It is kept as passed in and only read by the filter.
     */
    private List<SeriesModel> allSeries;
    /**
     * What the rows show. publishResults replaces it as a whole, and this class never edits it in
     * place.
     */
    private List<SeriesModel> filteredSeries;
    private OnSeriesActionListener listener;
    private int clickedPosition = -1;
    /**
     * -1 means no row is waiting for focus. A click sets it, and the bind that restores focus
     * clears it.
     */
    private int pendingFocusPosition = -1;
    /** The row the user is on: the last focused or clicked one, the first after a new filter. */
    private int selectedPosition;

    public interface OnSeriesActionListener {

        void onSeriesFocused(SeriesModel series, int position);

        void onSeriesClick(SeriesModel series);
    }

    public AdapterSearch(List<SeriesModel> seriesList, Context context, OnSeriesActionListener listener) {
        this.allSeries = seriesList;
        this.context = context;
        this.listener = listener;
        this.filteredSeries = new ArrayList<>();
    }

    /**
     * Returns the live list the rows are drawn from, not a copy.
     */
    public List<SeriesModel> getFilteredSeries() {
        return filteredSeries;
    }

    public int getPendingFocusPosition() {
        return pendingFocusPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public AdapterSearch.searchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (ZalApp.getDeviceType(context)) {
            case 0:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_channel_sub_menu_phone, parent, false);
                break;
            case 1:
            case 2:
            default:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_channel_sub_menu_tv, parent, false);
        }
        return new searchViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterSearch.searchViewHolder holder, int position) {
        SeriesModel series = filteredSeries.get(position);
        holder.tv_channel_name_item.setText(series.getName());
        holder.tv_channel_num_item.setText(String.valueOf(series.getNum()));

        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions
                .centerCrop()
                .placeholder(R.drawable.icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        Glide.with(context)
                .load(series.getCover())
                .apply(requestOptions)
                .into(holder.img_channel_image_item);

        // Only a favorite value of exactly 1 shows the star; any other value, such as 0 or 2,
        // hides it, which also clears the star on a reused holder.
        if (series.getFavorite() == 1) {
            holder.img_channel_star_item.setVisibility(View.VISIBLE);
        } else {
            holder.img_channel_star_item.setVisibility(View.GONE);
        }

        // Restore focus once to the item that was last clicked.
        if (pendingFocusPosition == position) {
            holder.linear_channel_item.requestFocus();
            // Reset right away so that later binds of the same position, such as when scrolling
            // back, do not take focus again.
            pendingFocusPosition = -1;
        }
        // The archive and play icons of the shared row layout are hidden for series.
        holder.tv_archive.setVisibility(View.GONE);
        holder.img_play.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return filteredSeries.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Filter calls this on a worker thread, so it only reads allSeries and changes no
            // adapter state.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String query = constraint.toString();
                List<SeriesModel> found;
                // An empty query yields no results.
                if (query.isEmpty()) {
                    // A new list is made instead of clearing the old one, and only publishResults
                    // binds it, so the list shown is not changed during filtering.
                    found = new ArrayList<>();
                } else {
                    List<SeriesModel> results = new ArrayList<>();
                    for (SeriesModel series : allSeries) {
                        // Both sides are lower-cased before contains, so a query of "Star" matches
                        // "star wars" and "Lone STAR".
                        if (series.getName().toLowerCase().contains(query.toLowerCase())) {
                            results.add(series);
                        }
                    }
                    found = results;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after filtering. The cast is unchecked, but
                // performFiltering only stores a List of SeriesModel.
                filteredSeries = (List<SeriesModel>) results.values;
                // Selection returns to the first row for every new result set, even an empty one.
                selectedPosition = 0;
                // The whole list is refreshed because there is no item mapping between the old and
                // new lists.
                notifyDataSetChanged();
            }
        };
    }

    class searchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.linear_channel_item) LinearLayout linear_channel_item;
        @BindView(R.id.tv_channel_num_item) TextView tv_channel_num_item;
        @BindView(R.id.img_channel_image_item) ImageView img_channel_image_item;
        @BindView(R.id.img_channel_star_item) ImageView img_channel_star_item;
        @BindView(R.id.tv_channel_name_item) TextView tv_channel_name_item;
        @BindView(R.id.tv_archive) ImageView tv_archive;
        @BindView(R.id.img_play) ImageView img_play;

        searchViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // Gaining focus records the position, tells the listener which series is focused and
            // switches the background. Losing focus only restores the normal background. Both
            // states are logged under the ZalApp tag.
            linear_channel_item.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    selectedPosition = getAdapterPosition();
                    listener.onSeriesFocused(filteredSeries.get(getAdapterPosition()), getAdapterPosition());
                    linear_channel_item.setBackground(ContextCompat.getDrawable(context, R.drawable.item_channel_style_focused));
                    Log.i("ZalApp", "true");
                } else {
                    Log.i("ZalApp", "false");
                    linear_channel_item.setBackground(ContextCompat.getDrawable(context, R.drawable.item_channel_style_normal));
                }
            });
        }

        @OnClick(R.id.linear_channel_item)
        void clicked() {
            // The click position feeds selectedPosition and pendingFocusPosition, so this row gets
            // focus back when the list is rebound after the listener reacts.
            clickedPosition = getAdapterPosition();
            selectedPosition = clickedPosition;
            pendingFocusPosition = clickedPosition;
            listener.onSeriesClick(filteredSeries.get(getAdapterPosition()));
        }
    }
}

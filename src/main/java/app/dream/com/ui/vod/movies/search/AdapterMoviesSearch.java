/*
 * Keeps two lists. allItems is the list given at construction, and items is what is shown. A
 * filter result replaces items with the matching movies and resets the selection to the first row.
 * The holder's focus, click and long-click handlers each store the holder's adapter position in
 * selectedPosition before acting, and getSelectedPosition exposes that index into items. A long
 * click calls the activity's favorite() and then redraws that row.
 */
package app.dream.com.ui.vod.movies.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.data.model.movies.MoviesModel;
import app.dream.com.ui.NameFilter;
import app.dream.com.ui.vod.movies.MoviesActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.plustvnew.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Movie search: every movie at first, narrowed by name as the user types. A click opens or plays
 * the movie, a long click toggles it as a favourite, focus previews it.
 */
public class AdapterMoviesSearch extends RecyclerView.Adapter<AdapterMoviesSearch.MoviesViewHolder> implements Filterable {

    public interface SearchClickListener {
        void onMovieClicked(MoviesModel movie);

        void onMovieFocusChanged(MoviesModel movie, int position);
    }

    /**
     * View holder for one movie search result card. Its views and card listeners are attached by the
     * matching _ViewBinding class, looked up by resource id.
     */
    class MoviesViewHolder extends RecyclerView.ViewHolder {

        /**
         * ButterKnife fills these fields in the holder's constructor. They are null before bind
         * runs.
         */
        @BindView(R.id.itemMovieCard) CardView itemMovieCard;
        @BindView(R.id.movieImage) ImageView movieVodImage;
        @BindView(R.id.movieName) TextView movieVodName;
        @BindView(R.id.imgMovieFav) ImageView imgVodMovieFav;
        @BindView(R.id.movieLinear) LinearLayout movieLinear;

        MoviesViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is set after ButterKnife.bind, because itemMovieCard is still null
            // before it.
            itemMovieCard.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    // The position is recorded before the callback, so the listener can read it
                    // from getSelectedPosition too.
                    selectedPosition = getAdapterPosition();
                    listener.onMovieFocusChanged(items.get(selectedPosition), selectedPosition);
                }
            });
        }

        @OnClick(R.id.itemMovieCard)
        void openPlayerActivity() {
            selectedPosition = getAdapterPosition();
            // The movie is looked up in items, the filtered list, so the index matches the row as
            // shown.
            listener.onMovieClicked(items.get(selectedPosition));
        }

        /**
         * Returns boolean so the long-click listener can report whether the long press was consumed.
         */
        @OnLongClick(R.id.itemMovieCard)
        boolean SetFavorites() {
            selectedPosition = getAdapterPosition();
            // favorite() runs first, so the following redraw picks up the changed flag and shows
            // or hides the heart.
            activity.favorite();
            notifyItemChanged(selectedPosition);
            // Returning true also keeps a normal click from firing after the long press.
            return true;
        }
    }

    /**
     * The caller's list itself, kept unchanged by this class, so every filter searches all movies.
     */
    private final List<MoviesModel> allItems;
    /**
     * Starts as the same list as allItems and is replaced by each filter result.
     */
    private List<MoviesModel> items;
    private final MoviesActivity activity;
    private final SearchClickListener listener;
    /**
     * An index into items, not allItems. It is reset to 0 whenever a filter result arrives.
     */
    private int selectedPosition;

    public AdapterMoviesSearch(ArrayList<MoviesModel> movies, MoviesActivity activity, SearchClickListener listener) {
        this.allItems = movies;
        this.items = movies;
        this.activity = activity;
        this.listener = listener;
    }

    /** The movies shown now, after the last filtering. */
    public List<MoviesModel> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public MoviesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new MoviesViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_movie_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MoviesViewHolder holder, int position) {
        MoviesModel movie = items.get(position);
        holder.movieVodName.setText(movie.getName());
        // The favourite mark shows only for a flag of exactly 1.
        holder.imgVodMovieFav.setVisibility(movie.getFavorite() == 1 ? View.VISIBLE : View.GONE);
        // The app icon is shown while the poster loads.
        Glide.with(activity).load(movie.getStreamIcon()).apply(new RequestOptions().placeholder(R.drawable.icon)).into(holder.movieVodImage);
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the rows shrink as the search narrows.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Each call creates a new filter that searches allItems by name. When results arrive,
        // items is replaced and the selection goes back to 0. For example, with row 7 selected, a
        // search that leaves 3 results could not keep index 7, so the first row is selected
        // instead.
        return new NameFilter<>(allItems, MoviesModel::getName, found -> {
            items = found;
            selectedPosition = 0;
            notifyDataSetChanged();
        });
    }
}

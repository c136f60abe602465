/*
 * Adapts the shared catalogue adapter to movies. It passes the accessors the adapter reads for
 * number, name, poster and favourite flag, and forwards a selection to the listener.
 */
package app.dream.com.ui.vod.movies;

import android.content.Context;

import app.dream.com.data.model.movies.MoviesModel;
import app.dream.com.ui.CatalogueItemsAdapter;

import java.util.ArrayList;

/**
 * The movies of a category. Selecting one reports it; the selected row is drawn focused.
 */
public class AdapterMovies extends CatalogueItemsAdapter<MoviesModel> {

    public interface MovieClickListener {
        void onMovieSelected(MoviesModel movie, int position);
    }

    public AdapterMovies(Context context, ArrayList<MoviesModel> movies, MovieClickListener listener) {
        // A movie counts as a favourite only when getFavorite() is exactly 1. A value of 0 or 2
        // shows as not favourite.
        super(context, movies, MoviesModel::getNum, MoviesModel::getName, MoviesModel::getStreamIcon,
                movie -> movie.getFavorite() == 1, listener::onMovieSelected);
    }

    /**
     * Redraws every row, for example after a movie's favourite flag has changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}

package app.dream.com.ui.vod.movies.search;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.plustvnew.app.R;

/**
 * View holder for one movie search result card. Its views and card listeners are attached by the
 * matching _ViewBinding class, looked up by resource id.
 */
class AdapterMoviesSearch$MoviesViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.itemMovieCard) CardView itemMovieCard;
    @BindView(R.id.movieImage) ImageView movieVodImage;
    @BindView(R.id.movieName) TextView movieVodName;
    @BindView(R.id.imgMovieFav) ImageView imgVodMovieFav;
    @BindView(R.id.movieLinear) LinearLayout movieLinear;
    @OnClick(R.id.itemMovieCard)
    void openPlayerActivity() {
        throw null;
    }

    /**
     * Returns boolean so the long-click listener can report whether the long press was consumed.
     */
    @OnLongClick(R.id.itemMovieCard)
    boolean SetFavorites() {
        throw null;
    }

    protected AdapterMoviesSearch$MoviesViewHolder() {
        super(null);
    }
}

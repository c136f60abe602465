/*
 * Wires a movie search row's views into its MoviesViewHolder by finding each required view by id,
 * storing it in the holder's field, and attaching the card's tap and long-press handlers. Each
 * lookup throws during construction if the id is absent or the view has another type, and the
 * message names the field.
 */
package app.dream.com.ui.vod.movies.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.plustvnew.app.R;

public class AdapterMoviesSearch$MoviesViewHolder_ViewBinding implements Unbinder {
  public AdapterMoviesSearch$MoviesViewHolder_ViewBinding(final AdapterMoviesSearch.MoviesViewHolder target,
      View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.itemMovieCard, "field 'itemMovieCard', method 'openPlayerActivity', and method 'SetFavorites'");
    target.itemMovieCard = Utils.castView(view, R.id.itemMovieCard, "field 'itemMovieCard'", CardView.class);
    // A tap opens the player through openPlayerActivity. The debouncing listener ignores clicks
    // that arrive before it re-enables itself, so a quick double press calls it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPlayerActivity();
      }
    });
    // The long-press result is whatever SetFavorites returns. Returning true marks the press as
    // consumed, so no click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.SetFavorites();
      }
    });
    target.movieVodImage = Utils.findRequiredViewAsType(source, R.id.movieImage, "field 'movieVodImage'", ImageView.class);
    target.movieVodName = Utils.findRequiredViewAsType(source, R.id.movieName, "field 'movieVodName'", TextView.class);
    target.imgVodMovieFav = Utils.findRequiredViewAsType(source, R.id.imgMovieFav, "field 'imgVodMovieFav'", ImageView.class);
    target.movieLinear = Utils.findRequiredViewAsType(source, R.id.movieLinear, "field 'movieLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}

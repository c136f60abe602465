package app.dream.com.ui.vod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.PanelTest;
import app.dream.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.dream.com.data.model.seriesCategory.SeriesCategoriesModel;
import app.dream.com.ui.exo.PlayerExo;
import app.dream.com.ui.lastUpdate.LastUpdateActivity;
import app.dream.com.ui.vod.movies.MoviesActivity;
import app.dream.com.ui.vod.series.SeriesActivity;

import com.plustvnew.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Movies, series, last update and the players against the panel stand-in. */
public class VodTest extends PanelTest {

    @Before
    public void loadCatalogue() {
        signInAndLoadCatalogue();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position, int id) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static MoviesActivity movies(String categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoviesActivity.class)
                .putExtra("category", new MoviesCategoriesModel(categoryId, "Action"));
        MoviesActivity movies = Robolectric.buildActivity(MoviesActivity.class, intent).setup().get();
        waitFor(() -> text(movies, R.id.genre).length() > 0);
        return movies;
    }

    @Test
    public void aMovieCategoryShowsTheFirstMoviesInfoAndASecondSelectPlaysIt() {
        MoviesActivity movies = movies("10");
        assertEquals(2, ((RecyclerView) movies.findViewById(R.id.liveMoviesRV)).getAdapter().getItemCount());
        assertEquals("Fast Road", text(movies, R.id.name));
        assertEquals("Action", text(movies, R.id.genre));
        assertEquals("2019-05-01", text(movies, R.id.releasedate));

        row(movies.findViewById(R.id.liveMoviesRV), 0, R.id.linear_channel_item).performClick();
        Intent play = shadowOf(movies).getNextStartedActivity();
        assertEquals(PlayerExo.class.getName(), play.getComponent().getClassName());
        assertEquals(panel.url() + "movie/demo/demo123/501.mp4", play.getStringExtra("url"));
    }

    @Test
    public void aFavouriteMovieIsListedUnderMinusOne() {
        movies("10").favorite();
        MoviesActivity favourites = movies("-1");
        assertEquals(1, ((RecyclerView) favourites.findViewById(R.id.liveMoviesRV)).getAdapter().getItemCount());
        assertEquals("Fast Road", text(favourites, R.id.name));
    }

    @Test
    public void aSeriesShowsItsInfoAndThePlayerListsSeasonsAndEpisodes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesActivity.class)
                .putExtra("category", new SeriesCategoriesModel("20", "Drama"));
        SeriesActivity series = Robolectric.buildActivity(SeriesActivity.class, intent).setup().get();
        RecyclerView list = series.findViewById(R.id.liveSeriesRV);
        row(list, 1, R.id.linear_channel_item).performClick();
        waitFor(() -> "Streets of the past.".equals(text(series, R.id.plot)));
        row(list, 0, R.id.linear_channel_item).performClick();
        waitFor(() -> "Life by the sea.".equals(text(series, R.id.plot)));
        assertEquals("Life by the sea.", text(series, R.id.plot));
        row(list, 0, R.id.linear_channel_item).performClick();
        waitFor(() -> shadowOf(series).peekNextStartedActivity() != null);
        Intent open = shadowOf(series).getNextStartedActivity();
        assertEquals(VodZalPlayer.class.getName(), open.getComponent().getClassName());

        VodZalPlayer player = Robolectric.buildActivity(VodZalPlayer.class, open).setup().get();
        RecyclerView seasons = player.findViewById(R.id.seasons_rv);
        RecyclerView episodes = player.findViewById(R.id.episodes_rv);
        waitFor(() -> seasons.getAdapter().getItemCount() == 2);
        assertEquals(2, seasons.getAdapter().getItemCount());
        assertEquals(2, episodes.getAdapter().getItemCount());
        row(episodes, 1, R.id.itemSeason).performClick();
        assertEquals(panel.url() + "series/demo/demo123/7012.mp4", player.playingUrl);
    }

    private static String firstName(LastUpdateActivity updates, int tab, String expected) {
        RecyclerView list = updates.findViewById(R.id.last_update_rv);
        updates.findViewById(tab).performClick();
        waitFor(() -> list.getAdapter().getItemCount() > 0 && expected.contentEquals(((TextView) row(list, 0, R.id.nameTV)).getText()));
        return ((TextView) row(list, 0, R.id.nameTV)).getText().toString();
    }

    @Test
    public void lastUpdateListsTheNewestItemsOfEachType() {
        LastUpdateActivity updates = Robolectric.buildActivity(LastUpdateActivity.class).setup().get();
        assertEquals("Night Chase", firstName(updates, R.id.linearMovies, "Night Chase"));
        assertEquals("The Harbour", firstName(updates, R.id.linearSeries, "The Harbour"));
        assertEquals("Football One", firstName(updates, R.id.linearLive, "Football One"));
        assertEquals(4, ((RecyclerView) updates.findViewById(R.id.last_update_rv)).getAdapter().getItemCount());
        row(updates.findViewById(R.id.last_update_rv), 0, R.id.linear_series_category_item).performClick();
        Intent play = shadowOf(updates).getNextStartedActivity();
        assertEquals(panel.url() + "live/demo/demo123/201.ts", play.getStringExtra("url"));

        firstName(updates, R.id.linearSeries, "The Harbour");
        row(updates.findViewById(R.id.last_update_rv), 1, R.id.linear_series_category_item).performClick();
        play = shadowOf(updates).getNextStartedActivity();
        assertEquals(PlayerExo.class.getName(), play.getComponent().getClassName());
        assertEquals(panel.url() + "series/demo/demo123/7101.mkv", play.getStringExtra("url"));
    }

    @Test
    public void theRecordedListPlaysFromThePlayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodZalPlayer.class)
                .putExtra("type", "recorded").putExtra("url", panel.url() + "live/demo/demo123/101.ts");
        VodZalPlayer player = Robolectric.buildActivity(VodZalPlayer.class, intent).setup().get();
        RecyclerView recorded = player.findViewById(R.id.recorded_rv);
        waitFor(() -> recorded.getAdapter().getItemCount() == 2);
        row(recorded, 1, R.id.linear_channel_item).performClick();
        assertEquals(panel.url() + "recorded/201.ts", player.playingUrl);
    }
}

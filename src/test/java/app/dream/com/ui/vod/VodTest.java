/*
 * Drives the movie, series and last-update screens and the VodZalPlayer and PlayerExo players
 * through Robolectric, with the catalogue loaded before each test. The movies and series helpers
 * open a screen for one category and wait until its info panel shows a genre. The row helper waits
 * for a list position to be bound before it returns a view from that row. searchOne and
 * searchAndFocusTheFirst press the search key, swap the list to a search adapter and narrow it to
 * one result. The tests check the intents that are started, the playing URLs, the labels and the
 * favourites table in ZalApp's database.
 */
package app.dream.com.ui.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.LiveDataWait;
import app.dream.com.PanelTest;
import app.dream.com.ZalApp;
import app.dream.com.data.model.lastUpdateModel;
import app.dream.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.dream.com.data.model.seriesCategory.SeriesCategoriesModel;
import app.dream.com.ui.exo.PlayerExo;
import app.dream.com.ui.lastUpdate.LastUpdateActivity;
import app.dream.com.ui.vod.movies.MoviesActivity;
import app.dream.com.ui.vod.movies.search.AdapterMoviesSearch;
import app.dream.com.ui.vod.series.AdapterSearch;
import app.dream.com.ui.vod.series.SeriesActivity;

import com.plustvnew.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Movies, series, last update and the players against the panel stand-in. */
public class VodTest extends PanelTest {

    @Before
    public void loadCatalogue() {
        signInAndLoadCatalogue();
    }

    /**
     * Reads a TextView's text by id from any activity. The info and count labels are checked this
     * way.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position, int id) {
        // Binding can happen after a click or after an adapter swap, so the helper waits until the
        // position has a view holder before reading it.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static MoviesActivity movies(String categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoviesActivity.class)
                .putExtra("category", new MoviesCategoriesModel(categoryId, "Action"));
        MoviesActivity movies = Robolectric.buildActivity(MoviesActivity.class, intent).setup().get();
        // The genre label is empty until the first item's info is loaded, so a non-empty genre
        // marks the screen as ready.
        waitFor(() -> text(movies, R.id.genre).length() > 0);
        return movies;
    }

    @Test
    public void aMovieCategoryShowsTheFirstMoviesInfoAndASecondSelectPlaysIt() {
        MoviesActivity movies = movies("10");
        // Category "10" holds two movies, and the first one's name, genre and release date are
        // shown without any click.
        assertEquals(2, ((RecyclerView) movies.findViewById(R.id.liveMoviesRV)).getAdapter().getItemCount());
        assertEquals("Fast Road", text(movies, R.id.name));
        assertEquals("Action", text(movies, R.id.genre));
        assertEquals("2019-05-01", text(movies, R.id.releasedate));

        // The first movie is already selected when the screen opens, so this click counts as the
        // second select. It starts PlayerExo with that movie's stream URL, built from panel.url().
        row(movies.findViewById(R.id.liveMoviesRV), 0, R.id.linear_channel_item).performClick();
        Intent play = shadowOf(movies).getNextStartedActivity();
        assertEquals(PlayerExo.class.getName(), play.getComponent().getClassName());
        assertEquals(panel.url() + "movie/demo/demo123/501.mp4", play.getStringExtra("url"));
    }

    /** The search key and a query that finds one result. */
    private static RecyclerView searchOne(Activity screen, int listId, String query, Class<?> searchAdapter) {
        RecyclerView list = screen.findViewById(listId);
        // The green programme key opens search, which is seen as the list adapter becoming an
        // instance of the given search adapter class. Only then is the query typed into ed_search.
        press(screen, KeyEvent.KEYCODE_PROG_GREEN);
        waitFor(() -> searchAdapter.isInstance(list.getAdapter()));
        ((EditText) screen.findViewById(R.id.ed_search)).setText(query);
        // Returns once the search list holds exactly one result. A query that matches none or
        // several keeps the helper waiting.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        return list;
    }

    /** A search, and D-pad focus on the first result once the focus has settled. */
    private static void searchAndFocusTheFirst(Activity screen, int listId, String query, Class<?> searchAdapter, int rowId) {
        row(searchOne(screen, listId, query, searchAdapter), 0, rowId).requestFocus();
        // The main looper is advanced 400 ms after requestFocus so the focus change and anything
        // it posts have run before keys are pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void theTrailerKeyOpensTheInfosTrailerOrSaysThereIsNone() {
        MoviesActivity movies = movies("10");
        // Key 1 opens the selected movie's trailer link as the started intent's data.
        press(movies, KeyEvent.KEYCODE_1);
        assertEquals("http://www.youtube.com/watch?v=abc123", shadowOf(movies).getNextStartedActivity().getDataString());

        row(movies.findViewById(R.id.liveMoviesRV), 1, R.id.linear_channel_item).performClick();
        // Selecting the second movie is confirmed by its genre, "Action, Thriller". That movie has
        // no trailer, so key 1 only shows a toast and starts nothing.
        waitFor(() -> "Action, Thriller".equals(text(movies, R.id.genre)));
        press(movies, KeyEvent.KEYCODE_1);
        assertEquals("No Youtube Trailer", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(movies).getNextStartedActivity());
    }

    @Test
    public void backFromSearchCountsTheFocusedMoviesCategory() {
        MoviesActivity movies = movies("10");
        // The count starts at "2 Movies" for category "10". After a search for "happy" and back,
        // it shows the count of the category of the movie that was focused, which is 1.
        assertEquals("2 Movies", text(movies, R.id.item_count));
        searchAndFocusTheFirst(movies, R.id.liveMoviesRV, "happy", AdapterMoviesSearch.class, R.id.itemMovieCard);
        press(movies, KeyEvent.KEYCODE_BACK);
        waitFor(() -> "1 Movies".equals(text(movies, R.id.item_count)));
        assertEquals("1 Movies", text(movies, R.id.item_count));
    }

    @Test
    public void favouriteAndPlayTakeTheFocusedSeriesSearchResult() {
        SeriesActivity series = series("20");
        searchAndFocusTheFirst(series, R.id.liveSeriesRV, "old", AdapterSearch.class, R.id.linear_channel_item);
        // Yellow adds the focused series result, 702, to the favourites. The assert then requires
        // it to be the only favourite id. Blue opens VodZalPlayer for the same series.
        press(series, KeyEvent.KEYCODE_PROG_YELLOW);
        waitFor(() -> ZalApp.getDatabase().getZalDao().getFavoriteSeriesIds().contains(702));
        assertEquals(Arrays.asList(702), ZalApp.getDatabase().getZalDao().getFavoriteSeriesIds());
        press(series, KeyEvent.KEYCODE_PROG_BLUE);
        waitFor(() -> shadowOf(series).peekNextStartedActivity() != null);
        Intent open = shadowOf(series).getNextStartedActivity();
        assertEquals(VodZalPlayer.class.getName(), open.getComponent().getClassName());
        assertEquals(702, open.getIntExtra("seriesId", 0));
    }

    @Test
    public void searchAndBackInAnEmptyCategory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoviesActivity.class)
                .putExtra("category", new MoviesCategoriesModel("-1", "Favourites"));
        MoviesActivity movies = Robolectric.buildActivity(MoviesActivity.class, intent).setup().get();
        SeriesActivity series = Robolectric.buildActivity(SeriesActivity.class, new Intent(RuntimeEnvironment.getApplication(), SeriesActivity.class)
                .putExtra("category", new SeriesCategoriesModel("-1", "Favourites"))).setup().get();
        // Both empty favourites screens behave alike. The count is hidden, the green key moves
        // focus into ed_search, and back hides the search field again.
        for (Activity screen : new Activity[] {movies, series}) {
            waitFor(() -> !shown(screen.findViewById(R.id.item_count)));
            press(screen, KeyEvent.KEYCODE_PROG_GREEN);
            waitFor(() -> screen.findViewById(R.id.ed_search).hasFocus());
            press(screen, KeyEvent.KEYCODE_BACK);
            assertFalse(shown(screen.findViewById(R.id.ed_search)));
        }
    }

    @Test
    public void aMovieSearchResultInAnEmptyCategoryShowsItsInfo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoviesActivity.class)
                .putExtra("category", new MoviesCategoriesModel("-1", "Favourites"));
        MoviesActivity movies = Robolectric.buildActivity(MoviesActivity.class, intent).setup().get();
        // In an empty category, a click on a search result still fills the info panel. Waiting for
        // the genre first keeps the name check from reading an empty panel.
        row(searchOne(movies, R.id.liveMoviesRV, "happy", AdapterMoviesSearch.class), 0, R.id.itemMovieCard).performClick();
        waitFor(() -> text(movies, R.id.genre).length() > 0);
        assertEquals("Happy Days", text(movies, R.id.name));
    }

    private static SeriesActivity series(String categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesActivity.class)
                .putExtra("category", new SeriesCategoriesModel(categoryId, "Drama"));
        SeriesActivity series = Robolectric.buildActivity(SeriesActivity.class, intent).setup().get();
        waitFor(() -> text(series, R.id.genre).length() > 0);
        return series;
    }

    @Test
    public void aSeriesShowsItsInfoAndThePlayerListsSeasonsAndEpisodes() {
        SeriesActivity series = series("20");
        RecyclerView list = series.findViewById(R.id.liveSeriesRV);
        // Selecting row 1 and then row 0 shows each series' plot. A second click on row 0, the
        // selected series, opens VodZalPlayer.
        row(list, 1, R.id.linear_channel_item).performClick();
        waitFor(() -> "Streets of the past.".equals(text(series, R.id.plot)));
        row(list, 0, R.id.linear_channel_item).performClick();
        waitFor(() -> "Life by the sea.".equals(text(series, R.id.plot)));
        assertEquals("Life by the sea.", text(series, R.id.plot));
        row(list, 0, R.id.linear_channel_item).performClick();
        waitFor(() -> shadowOf(series).peekNextStartedActivity() != null);
        Intent open = shadowOf(series).getNextStartedActivity();
        assertEquals(VodZalPlayer.class.getName(), open.getComponent().getClassName());

        // The started intent is fed into a new VodZalPlayer to check what it lists: two seasons,
        // and two episodes in the first. Clicking episode 1 sets playingUrl to that episode's
        // stream.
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
        // Waiting for the expected name, not just a non-empty list, keeps the helper from reading
        // rows left over from the previously shown tab.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && expected.contentEquals(((TextView) row(list, 0, R.id.nameTV)).getText()));
        return ((TextView) row(list, 0, R.id.nameTV)).getText().toString();
    }

    @Test
    public void lastUpdateListsTheNewestItemsOfEachType() {
        LastUpdateActivity updates = Robolectric.buildActivity(LastUpdateActivity.class).setup().get();
        // Each tab's first row is its newest item. The live tab, shown last, holds 4 rows.
        assertEquals("Night Chase", firstName(updates, R.id.linearMovies, "Night Chase"));
        assertEquals("The Harbour", firstName(updates, R.id.linearSeries, "The Harbour"));
        assertEquals("Football One", firstName(updates, R.id.linearLive, "Football One"));
        assertEquals(4, ((RecyclerView) updates.findViewById(R.id.last_update_rv)).getAdapter().getItemCount());
        // A click on a live row starts a player with the channel's .ts stream URL. A click on a
        // series row starts PlayerExo with the episode's own extension, here mkv.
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
    public void aNewLastUpdateKeepsTheShownTypeAndARowWithoutADateIsListed() {
        LastUpdateActivity updates = Robolectric.buildActivity(LastUpdateActivity.class).setup().get();
        RecyclerView list = updates.findViewById(R.id.last_update_rv);
        firstName(updates, R.id.linearSeries, "The Harbour");
        firstName(updates, R.id.linearMovies, "Night Chase");
        int[] loads = {0};
        // Counts onChanged calls on the list adapter, so the test can see how often the list was
        // reloaded after the database insert.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        // A series whose panel entry has no last_modified, as the catalogue load stores it.
        ZalApp.getDatabase().getZalDao().insertLastUpdates(Arrays.asList(new lastUpdateModel("series", "7301", "No Date", null, null, "mp4")));
        // Fifty idle rounds of 10 let the insert reach the screen. The count must then be exactly
        // two, and the movies tab that was on screen keeps "Night Chase" first.
        for (int i = 0; i < 50; i++) {
            LiveDataWait.idle(10);
        }
        assertEquals(2, loads[0]);
        assertEquals("Night Chase", ((TextView) row(list, 0, R.id.nameTV)).getText().toString());

        firstName(updates, R.id.linearSeries, "The Harbour");
        // The undated series still appears in the series tab, at position 2.
        assertEquals("No Date", ((TextView) row(list, 2, R.id.nameTV)).getText().toString());
    }

    @Test
    public void theRecordedListPlaysFromThePlayer() {
        // With "type" set to "recorded", the player lists the two recordings. Clicking the second
        // one plays it from panel.url() + "recorded/201.ts".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodZalPlayer.class)
                .putExtra("type", "recorded").putExtra("url", panel.url() + "live/demo/demo123/101.ts");
        VodZalPlayer player = Robolectric.buildActivity(VodZalPlayer.class, intent).setup().get();
        RecyclerView recorded = player.findViewById(R.id.recorded_rv);
        waitFor(() -> recorded.getAdapter().getItemCount() == 2);
        row(recorded, 1, R.id.linear_channel_item).performClick();
        assertEquals(panel.url() + "recorded/201.ts", player.playingUrl);
    }
}

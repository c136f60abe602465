/*
 * Holds the home screen's data. Its constructor starts one background load when the session has
 * both a username and a password, and the getters return the DAO's LiveData, so the category lists
 * update once that load writes. The load makes its panel calls one after another with blocking
 * execute and stops before any write if a list is null. It then adds the pseudo categories, builds
 * up to 20 last-update rows per type, copies the lock and favourite flags onto the fresh objects,
 * clears the database and inserts everything in one transaction.
 */
package app.dream.com.ui;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.dream.com.ZalApp;
import app.dream.com.data.db.ZalDB;
import app.dream.com.data.db.ZalDao;
import app.dream.com.data.model.lastUpdateModel;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;
import app.dream.com.data.model.liveChannels.ChannelModel;
import app.dream.com.data.model.movies.MoviesModel;
import app.dream.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.dream.com.data.model.series.Episodes.EpisodeModel;
import app.dream.com.data.model.series.SeriesModel;
import app.dream.com.data.model.seriesCategory.SeriesCategoriesModel;
import app.dream.com.repository.api.ApiService;
import app.dream.com.repository.local.AccountSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

/**
 * The home screen's data. On creation it loads the catalogue (categories, channels, movies and
 * series) from the session's server into the database, in place of what was there, keeping the
 * favourite and lock flags; the category lists are then served from the database.
 */
public class ChooseViewModel extends ViewModel {

    /** How many of the newest items of each type the last update screen lists. */
    private static final int LAST_UPDATES = 20;

    private final ZalDB database;
    private final ZalDao dao;

    public ChooseViewModel() {
        database = ZalApp.getDatabase();
        dao = database.getZalDao();
        AccountSession session = ZalApp.getLocalSource();
        if (session.getUsername() != null && session.getPassword() != null) {
            String serverUrl = session.getServerUrl();
            new Thread(() -> loadCatalogue(serverUrl, session.getUsername(), session.getPassword())).start();
        }
    }

    private void loadCatalogue(String serverUrl, String username, String password) {
        ApiService api = ZalApp.getApiService();
        // The panel path is appended to serverUrl exactly as the session stores it.
        String apiPath = serverUrl + "/player_api.php";
        try {
            // execute blocks and throws IOException on a network failure; the six calls run in
            // sequence, so their times add up.
            List<LiveCategoryModel> liveCategories = api.getLiveCategories(apiPath, username, password, "get_live_categories").execute().body();
            List<ChannelModel> channels = api.getLiveStreams(apiPath, username, password, "get_live_streams").execute().body();
            List<MoviesCategoriesModel> moviesCategories = api.getVodCategories(apiPath, username, password, "get_vod_categories").execute().body();
            List<MoviesModel> movies = api.getVodStreams(apiPath, username, password, "get_vod_streams").execute().body();
            List<SeriesCategoriesModel> seriesCategories = api.getSeriesCategories(apiPath, username, password, "get_series_categories").execute().body();
            List<SeriesModel> series = api.getSeries(apiPath, username, password, "get_series").execute().body();
            // A null body for any one list, as on any non-2xx answer, ends the load before the
            // database is touched.
            if (liveCategories == null || channels == null || moviesCategories == null || movies == null
                    || seriesCategories == null || series == null) {
                Log.e("ChooseViewModel", "catalogue not loaded");
                return;
            }
            // The favourites ("-1") and all channels ("-2") open like categories, first in the lists.
            liveCategories.add(0, new LiveCategoryModel("-1", "Favourites", 0));
            // Index 1 puts All right after Favourites.
            liveCategories.add(1, new LiveCategoryModel("-2", "All", 0));
            moviesCategories.add(0, new MoviesCategoriesModel("-1", "Favourites"));
            seriesCategories.add(0, new SeriesCategoriesModel("-1", "Favourites"));
            List<lastUpdateModel> updates = new ArrayList<>();
            // Live rows always carry ts as their container.
            updates.addAll(newest(channels, c -> c.added, c -> new lastUpdateModel("live", String.valueOf(c.getStreamId()),
                    c.getName(), c.getStreamIcon(), c.added, "ts")));
            updates.addAll(newest(movies, m -> m.added, m -> new lastUpdateModel("movie", String.valueOf(m.getStreamId()),
                    m.getName(), m.getStreamIcon(), m.added, m.containerExtension)));
            // Each of the up to 20 newest series costs one more blocking call to fetch its
            // episodes.
            updates.addAll(newest(series, s -> s.lastModified, s -> newestEpisode(api, serverUrl, username, password, s)));
            // Drops the series for which newestEpisode returned null.
            updates.removeIf(row -> row == null);
            // Read after every panel call, so a lock or favourite set while the panel answered is kept.
            List<String> locked = dao.getLockedCategoryIds();
            for (LiveCategoryModel category : liveCategories) {
                // Each contains call scans the whole list, so the cost grows with categories times
                // locked ids; the same holds for the favourite loops below.
                category.isLocked = locked.contains(category.getCategoryId()) ? 1 : 0;
            }
            List<Integer> favoriteChannels = dao.getFavoriteChannelIds();
            for (ChannelModel channel : channels) {
                channel.setFavorite(favoriteChannels.contains(channel.getStreamId()) ? 1 : 0);
            }
            List<Integer> favoriteMovies = dao.getFavoriteMovieIds();
            for (MoviesModel movie : movies) {
                movie.setFavorite(favoriteMovies.contains(movie.getStreamId()) ? 1 : 0);
            }
            List<Integer> favoriteSeries = dao.getFavoriteSeriesIds();
            for (SeriesModel show : series) {
                show.setFavorite(favoriteSeries.contains(show.getSeriesId()) ? 1 : 0);
            }
            // The flags were copied onto the new objects above, so clearing first loses no lock or
            // favourite; the inserts then land together in one transaction.
            database.clearAllTables();
            database.runInTransaction(() -> {
                dao.insertLiveCategories(liveCategories);
                dao.insertChannels(channels);
                dao.insertMoviesCategories(moviesCategories);
                dao.insertMovies(movies);
                dao.insertSeriesCategories(seriesCategories);
                dao.insertSeries(series);
                dao.insertLastUpdates(updates);
            });
        } catch (IOException | RuntimeException e) {
            Log.e("ChooseViewModel", "catalogue not loaded", e);
        }
    }

    /**
     * A series' row plays its newest episode, the last that apiseries.php lists, under the series'
     * name; null when it has none.
     */
    private static lastUpdateModel newestEpisode(ApiService api, String serverUrl, String username, String password, SeriesModel show) {
        try {
            List<EpisodeModel> episodes = api.getEpisodes(serverUrl + "/apiseries.php", username, password,
                    show.getCategoryId(), String.valueOf(show.getSeriesId())).execute().body();
            if (episodes == null || episodes.isEmpty()) {
                return null;
            }
            // Taking the last index relies on the order in which apiseries.php lists the episodes.
            EpisodeModel episode = episodes.get(episodes.size() - 1);
            // The row takes the episode's id and container but the series' name, cover and date,
            // so it sorts and shows as the series.
            return new lastUpdateModel("series", episode.id, show.getName(), show.getCover(), show.lastModified, episode.containerExtension);
        } catch (IOException e) {
            Log.e("ChooseViewModel", "episodes not loaded", e);
            return null;
        }
    }

    /** The newest items by their date in epoch seconds; an item without one counts as oldest. */
    private static <T> List<lastUpdateModel> newest(List<T> items, Function<T, String> date, Function<T, lastUpdateModel> row) {
        List<lastUpdateModel> rows = new ArrayList<>();
        // The sort key is the date as a long, with null as 0, reversed so the largest comes first.
        // For example, dates 1800, null and 1700 sort to 1800, 1700, null, and then at most 20 are
        // kept. The sort is stable, so items with equal dates keep their list order.
        items.stream()
                .sorted(Comparator.comparingLong((T item) -> date.apply(item) == null ? 0 : Long.parseLong(date.apply(item))).reversed())
                .limit(LAST_UPDATES)
                .forEach(item -> rows.add(row.apply(item)));
        return rows;
    }

    public LiveData<List<LiveCategoryModel>> getLiveCategories() {
        return dao.getLiveCategories();
    }

    public LiveData<List<MoviesCategoriesModel>> getMoviesCategories() {
        return dao.getMoviesCategories();
    }

    public LiveData<List<SeriesCategoriesModel>> getSeriesCategories() {
        return dao.getSeriesCategories();
    }

    /**
     * Sets the flag on the object and writes it through the DAO on the calling thread.
     */
    public void lockCategory(LiveCategoryModel category) {
        category.isLocked = 1;
        dao.setCategoryLocked(category.getCategoryId(), 1);
    }

    public void unlockCategory(LiveCategoryModel category) {
        category.isLocked = 0;
        dao.setCategoryLocked(category.getCategoryId(), 0);
    }

    /** Signing out empties the catalogue. */
    public void clearData() {
        // Only the database is cleared here; the session values stay as they are.
        new Thread(database::clearAllTables).start();
    }
}

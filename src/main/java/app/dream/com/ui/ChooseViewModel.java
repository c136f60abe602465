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
            String apiPath = session.getServerUrl() + "/player_api.php";
            new Thread(() -> loadCatalogue(apiPath, session.getUsername(), session.getPassword())).start();
        }
    }

    private void loadCatalogue(String apiPath, String username, String password) {
        ApiService api = ZalApp.getApiService();
        try {
            List<LiveCategoryModel> liveCategories = api.getLiveCategories(apiPath, username, password, "get_live_categories").execute().body();
            List<ChannelModel> channels = api.getLiveStreams(apiPath, username, password, "get_live_streams").execute().body();
            List<MoviesCategoriesModel> moviesCategories = api.getVodCategories(apiPath, username, password, "get_vod_categories").execute().body();
            List<MoviesModel> movies = api.getVodStreams(apiPath, username, password, "get_vod_streams").execute().body();
            List<SeriesCategoriesModel> seriesCategories = api.getSeriesCategories(apiPath, username, password, "get_series_categories").execute().body();
            List<SeriesModel> series = api.getSeries(apiPath, username, password, "get_series").execute().body();
            if (liveCategories == null || channels == null || moviesCategories == null || movies == null
                    || seriesCategories == null || series == null) {
                Log.e("ChooseViewModel", "catalogue not loaded");
                return;
            }
            List<String> locked = dao.getLockedCategoryIds();
            for (LiveCategoryModel category : liveCategories) {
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
            List<lastUpdateModel> updates = new ArrayList<>();
            updates.addAll(newest(channels, c -> c.added, c -> new lastUpdateModel("live", String.valueOf(c.getStreamId()),
                    c.getName(), c.getStreamIcon(), c.added, "ts")));
            updates.addAll(newest(movies, m -> m.added, m -> new lastUpdateModel("movie", String.valueOf(m.getStreamId()),
                    m.getName(), m.getStreamIcon(), m.added, m.containerExtension)));
            updates.addAll(newest(series, s -> s.lastModified, s -> new lastUpdateModel("series", String.valueOf(s.getSeriesId()),
                    s.getName(), s.getCover(), s.lastModified, "mp4")));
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

    /** The newest items by their date in epoch seconds; an item without one counts as oldest. */
    private static <T> List<lastUpdateModel> newest(List<T> items, Function<T, String> date, Function<T, lastUpdateModel> row) {
        List<lastUpdateModel> rows = new ArrayList<>();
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
        new Thread(database::clearAllTables).start();
    }
}

/*
 * Reads and writes the catalogue tables. Queries that return a plain List or an entity run
 * synchronously on the calling thread, while LiveData ones run in the background and emit again
 * whenever their table changes. The catalogue load writes whole lists with REPLACE, and the flag
 * queries at the end read favourite and lock state as it stands on disk. Single-row updates and
 * setCategoryLocked change one flag at a time.
 */
package app.dream.com.data.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.dream.com.data.model.lastUpdateModel;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;
import app.dream.com.data.model.liveChannels.ChannelModel;
import app.dream.com.data.model.movies.MoviesModel;
import app.dream.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.dream.com.data.model.series.Episodes.EpisodeModel;
import app.dream.com.data.model.series.SeriesModel;
import app.dream.com.data.model.seriesCategory.SeriesCategoriesModel;

import java.util.List;

/**
 * The catalogue: categories, channels, movies, series and episodes, with the favourite and lock
 * flags kept on them.
 */
@Dao
public interface ZalDao {

    // ── Live ──
    @Update
    void updateChannel(ChannelModel channel);

    /**
     * Room rejects this blocking form on the main thread unless the database builder allows it;
     * getAllChannelsLive below gives the same rows without that limit.
     */
    @Query("SELECT * FROM channels ORDER BY num")
    List<ChannelModel> getAllChannels();

    @Query("SELECT * FROM channels ORDER BY num")
    LiveData<List<ChannelModel>> getAllChannelsLive();

    /**
     * Matches favorite = 1 exactly, so any other value, 0 or otherwise, is left out.
     */
    @Query("SELECT * FROM channels WHERE favorite = 1 ORDER BY num")
    LiveData<List<ChannelModel>> getFavoriteChannels();

    /** The radio list: channels whose stream type is radio. */
    @Query("SELECT * FROM channels WHERE stream_type = 'radio_streams' ORDER BY num")
    LiveData<List<ChannelModel>> getRecentChannels();

    /**
     * categoryId is compared as text against the category_id column, so "5" and "05" are different
     * categories.
     */
    @Query("SELECT * FROM channels WHERE category_id = :categoryId ORDER BY num")
    LiveData<List<ChannelModel>> getChannelsByCategory(String categoryId);

    /**
     * Returns null when no row has that streamId.
     */
    @Query("SELECT * FROM channels WHERE streamId = :id")
    ChannelModel getChannelById(int id);

    /**
     * num is not a key, so several channels can share a number. LIMIT 1 keeps a single one of
     * them, and the result is null when none has it.
     */
    @Query("SELECT * FROM channels WHERE num = :number LIMIT 1")
    ChannelModel getChannelByNumber(int number);

    @Query("SELECT * FROM live_categories WHERE categoryId = :id")
    LiveCategoryModel getLiveCategory(String id);

    @Query("SELECT * FROM live_categories")
    LiveData<List<LiveCategoryModel>> getLiveCategories();

    /**
     * Pass 0 or 1. getLockedCategoryIds matches 1 only, so any other non-zero value would not
     * count as locked there.
     */
    @Query("UPDATE live_categories SET is_locked = :locked WHERE categoryId = :id")
    void setCategoryLocked(String id, int locked);

    // ── Movies ──
    @Update
    void updateMovie(MoviesModel movie);

    @Query("SELECT * FROM movies ORDER BY num")
    List<MoviesModel> getMovies();

    @Query("SELECT * FROM movies WHERE streamId = :id")
    MoviesModel getMovieById(int id);

    @Query("SELECT * FROM movie_categories WHERE categoryId = :id")
    MoviesCategoriesModel getMoviesCategory(String id);

    @Query("SELECT * FROM movie_categories")
    LiveData<List<MoviesCategoriesModel>> getMoviesCategories();

    @Query("SELECT * FROM movies WHERE favorite = 1 ORDER BY num")
    LiveData<List<MoviesModel>> getFavoriteMovies();

    @Query("SELECT * FROM movies WHERE category_id = :categoryId ORDER BY num")
    LiveData<List<MoviesModel>> getMoviesByCategory(String categoryId);

    // ── Series ──
    @Update
    void updateSeries(SeriesModel series);

    @Query("SELECT * FROM series ORDER BY num")
    List<SeriesModel> getSeries();

    @Query("SELECT * FROM series WHERE favorite = 1 ORDER BY num")
    LiveData<List<SeriesModel>> getFavoriteSeries();

    @Query("SELECT * FROM series WHERE category_id = :categoryId ORDER BY num")
    LiveData<List<SeriesModel>> getSeriesByCategory(String categoryId);

    @Query("SELECT * FROM series_categories WHERE categoryId = :id")
    SeriesCategoriesModel getSeriesCategory(String id);

    @Query("SELECT * FROM series_categories")
    LiveData<List<SeriesCategoriesModel>> getSeriesCategories();

    /**
     * Sorts by season, then by the text id, so within a season "10" comes before "9". There is no
     * series filter: the list is whatever the table holds.
     */
    @Query("SELECT * FROM episodes ORDER BY season, id")
    LiveData<List<EpisodeModel>> getEpisodes();

    /**
     * Calling this before insertEpisodes leaves only the new list, because REPLACE on its own
     * keeps rows whose ids are not in it.
     */
    @Query("DELETE FROM episodes")
    void clearEpisodes();

    /**
     * An episode whose id is already stored replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEpisodes(List<EpisodeModel> episodes);

    // ── Last update ──
    @Query("SELECT * FROM last_update WHERE type = :type ORDER BY CAST(date AS INTEGER) DESC")
    LiveData<List<lastUpdateModel>> getLastUpdates(String type);
    // ── Catalogue load (the home screen fills the tables from the server) ──
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLiveCategories(List<LiveCategoryModel> categories);

    /**
     * REPLACE deletes and rewrites a row with the same key. A local flag such as favorite
     * therefore takes whatever value the inserted object carries, 0 if nothing set it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannels(List<ChannelModel> channels);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMoviesCategories(List<MoviesCategoriesModel> categories);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMovies(List<MoviesModel> movies);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSeriesCategories(List<SeriesCategoriesModel> categories);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSeries(List<SeriesModel> series);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLastUpdates(List<lastUpdateModel> updates);

    /**
     * Ids of channels with favorite = 1 as they are on disk right now; an empty list when none are
     * marked.
     */
    @Query("SELECT streamId FROM channels WHERE favorite = 1")
    List<Integer> getFavoriteChannelIds();

    @Query("SELECT streamId FROM movies WHERE favorite = 1")
    List<Integer> getFavoriteMovieIds();

    /**
     * Series are keyed by seriesId, not streamId, so that column is selected here.
     */
    @Query("SELECT seriesId FROM series WHERE favorite = 1")
    List<Integer> getFavoriteSeriesIds();

    /**
     * Category ids are strings, unlike the integer ids of channels, movies and series.
     */
    @Query("SELECT categoryId FROM live_categories WHERE is_locked = 1")
    List<String> getLockedCategoryIds();
}

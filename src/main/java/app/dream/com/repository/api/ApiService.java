/*
 * Retrofit interface for the panel: each method builds a GET request to the URL given as its first
 * argument, with the other arguments added as query parameters under the names shown. Methods
 * return a Call that has not run yet. The catalogue loader runs them with execute on its own
 * thread, while SeriesRepository uses enqueue with a callback. The player_api calls pick which
 * list comes back by the action value, such as get_live_streams.
 */
package app.dream.com.repository.api;

import app.dream.com.data.model.guide.ChannelGuide;
import app.dream.com.data.model.guide.Epg;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;
import app.dream.com.data.model.liveChannels.ChannelModel;
import app.dream.com.data.model.liveChannels.RecordResponse;
import app.dream.com.data.model.login.LoginResponse;
import app.dream.com.data.model.login.MacResponse;
import app.dream.com.data.model.movies.MoviesModel;
import app.dream.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.dream.com.data.model.recordedChannel.RecordedChannel;
import app.dream.com.data.model.series.Episodes.EpisodeModel;
import app.dream.com.data.model.series.SeriesModel;
import app.dream.com.data.model.seriesCategory.SeriesCategoriesModel;
import app.dream.com.data.model.seriesInfo.SeriesInfo;
import app.dream.com.data.model.vodInfo.VodInfo;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The panel's calls. The first argument of each is the URL to call; an empty one calls the base
 * URL itself.
 */
public interface ApiService {

    @GET
    Call<MacResponse> getMacStatus(@Url String url, @Query("mac") String mac);

    @GET
    Call<LoginResponse> loginByMac(@Url String url, @Query("login_mac") String mac);

    @GET
    Call<LoginResponse> login(@Url String url, @Query("username") String username, @Query("password") String password,
                              @Query("delay") int delay);

    @GET
    Call<Epg> getEpg(@Url String url, @Query("username") String username, @Query("password") String password,
                     @Query("action") String action, @Query("stream_id") String streamId);

    @GET
    Call<List<ChannelGuide>> getChannelGuide(@Url String url, @Query("username") String username,
                                             @Query("password") String password, @Query("category_id") String categoryId);

    /**
     * Takes no query parameters, so the URL must already carry everything the server needs.
     */
    @GET
    Call<RecordResponse> getRecordings(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> fetchRawBody(@Url String url);

    @GET
    Call<VodInfo> getVodInfo(@Url String url, @Query("username") String username, @Query("password") String password,
                             @Query("action") String action, @Query("vod_id") String vodId);

    /**
     * SeriesRepository.getSeriesInfo passes its action value through unchanged.
     */
    @GET
    Call<SeriesInfo> getSeriesInfo(@Url String url, @Query("username") String username, @Query("password") String password,
                                   @Query("action") String action, @Query("series_id") String seriesId);

    /**
     * Called with the apiseries.php path, unlike the player_api calls; category_id and series_id
     * pick the series.
     */
    @GET
    Call<List<EpisodeModel>> getEpisodes(@Url String url, @Query("username") String username, @Query("password") String password,
                                         @Query("category_id") String categoryId, @Query("series_id") String seriesId);

    @GET
    Call<List<RecordedChannel>> getRecordedChannels(@Url String url);

    /**
     * The catalogue loader calls this and the five methods below with player_api.php and the
     * actions get_live_categories, get_live_streams, get_vod_categories, get_vod_streams,
     * get_series_categories and get_series.
     */
    @GET
    Call<List<LiveCategoryModel>> getLiveCategories(@Url String url, @Query("username") String username, @Query("password") String password,
                        @Query("action") String action);

    @GET
    Call<List<ChannelModel>> getLiveStreams(@Url String url, @Query("username") String username, @Query("password") String password,
                        @Query("action") String action);

    @GET
    Call<List<MoviesCategoriesModel>> getVodCategories(@Url String url, @Query("username") String username, @Query("password") String password,
                        @Query("action") String action);

    @GET
    Call<List<MoviesModel>> getVodStreams(@Url String url, @Query("username") String username, @Query("password") String password,
                        @Query("action") String action);

    @GET
    Call<List<SeriesCategoriesModel>> getSeriesCategories(@Url String url, @Query("username") String username, @Query("password") String password,
                        @Query("action") String action);

    @GET
    Call<List<SeriesModel>> getSeries(@Url String url, @Query("username") String username, @Query("password") String password,
                        @Query("action") String action);
}

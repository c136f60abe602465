/*
 * Serves the series screens. Series lists and episodes come from ZalDao queries, while series
 * info, recorded channels and episode fetches go through SeriesRepository. Each request method
 * posts to a trigger whose switchMap picks the source for that value, and the getters return the
 * mapped LiveData. The constructor reads the session unconditionally, so apiPath always becomes
 * the server URL plus "/player_api.php", and the lambdas use the fields it sets.
 */
package app.dream.com.ui;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.dream.com.ZalApp;
import app.dream.com.repository.SeriesRepository;
import app.dream.com.repository.local.AccountSession;
import app.dream.com.data.db.ZalDB;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.lastUpdateModel;
import app.dream.com.data.model.recordedChannel.RecordedChannel;
import app.dream.com.data.model.series.Episodes.EpisodeModel;
import app.dream.com.data.model.series.Episodes.EpisodesBody;
import app.dream.com.data.model.series.SeriesModel;
import app.dream.com.data.model.seriesCategory.SeriesCategoriesModel;
import app.dream.com.data.model.seriesInfo.SeriesInfo;

import java.util.List;

public class SeriesViewModel extends ViewModel {
    private AccountSession session;
    private ZalDB database;
    private String apiPath = "/player_api.php";
    private String username;
    private String password;
    private MutableLiveData<EpisodesBody> episodesBodyTrigger = new MutableLiveData<>();
    private MutableLiveData<Integer> seriesIdTrigger;
    private MutableLiveData<String> recordedTrigger;
    private MutableLiveData<String> seriesTrigger;
    private MutableLiveData<String> seriesInfoTrigger;
    private SeriesRepository seriesRepository;
    private  LiveData<Resource<List<RecordedChannel>>> recordedResult;
    private  LiveData<List<SeriesModel>> seriesResult;
    private  LiveData<Resource<SeriesInfo>> seriesInfoResult;
    private  LiveData<List<EpisodeModel>> episodesResult;

    public SeriesViewModel() {

        // This mapping has no getter. The empty observeForever observer keeps it active, so each
        // posted EpisodesBody starts a getEpisodes call whose result nothing reads here.
        // observeForever must be called on the main thread, so this constructor must run there.
        Transformations.switchMap(episodesBodyTrigger,
                input -> seriesRepository.getEpisodes(input.getUrl(),
                        input.getUserName(), input.getPassword(), input.getCatId(), input.getSerId())).observeForever(request -> { });

        recordedTrigger = new MutableLiveData<>();
        // The posted value is ignored. requestRecordedChannels posts an empty string, and each
        // post counts as a change even when the value is equal, so every request starts a new
        // fetch from the server's recordedshift.php.
        recordedResult = Transformations.switchMap(recordedTrigger, input -> seriesRepository.getRecordedChannels(session.getServerUrl()+"/recordedshift.php?"));

        seriesTrigger = new MutableLiveData<>();
        seriesResult = Transformations.switchMap(seriesTrigger, this::loadSeries);

        seriesIdTrigger = new MutableLiveData<>();
        episodesResult = Transformations.switchMap(seriesIdTrigger, this::loadEpisodes);

        seriesInfoTrigger = new MutableLiveData<>();
        seriesInfoResult = Transformations.switchMap(seriesInfoTrigger, input -> seriesRepository.getSeriesInfo(
                apiPath, username, password, "get_series_info", input));
        session = ZalApp.getLocalSource();
        database = ZalApp.getDatabase();
        seriesRepository = SeriesRepository.getInstance();
        username = session.getUsername();
        password = session.getPassword();
        apiPath = session.getServerUrl()+apiPath;
    }

    /**
     * The id is not passed to the DAO: every posted id re-runs the same getEpisodes query, so a
     * new id only forces a fresh list.
     */
    private LiveData<List<EpisodeModel>> loadEpisodes(Integer id) {
        return database.getZalDao().getEpisodes();
    }

    public void addFavoriteSeries(SeriesModel series){
        seriesRepository.addFavorite(series);
    }

    public void removeFavoriteSeries(SeriesModel series){
        seriesRepository.removeFavorite(series);
    }

    public List<SeriesModel> getSeries(){
        return database.getZalDao().getSeries();
    }

    public void requestEpisodesById(Integer seriesId){
        // Posting an id swaps episodesResult to a new query; observers of getEpisodes receive its
        // rows.
        seriesIdTrigger.postValue(seriesId);
    }

    public LiveData<List<EpisodeModel>> getEpisodes() {
        return episodesResult;
    }

    public LiveData<List<lastUpdateModel>> getLastUpdates(String updateType) {
        Log.e("updateType", updateType);
        return database.getZalDao().getLastUpdates(updateType);
    }

    public void requestRecordedChannels() {
        recordedTrigger.postValue("");
    }

    public LiveData<Resource<List<RecordedChannel>>> getRecordedResult() {
        return recordedResult;
    }

    public void requestSeries(String categoryId){
        seriesTrigger.postValue(categoryId);
    }

    /**
     * The id "-1" selects favourite series; any other string is treated as a category id.
     */
    public LiveData<List<SeriesModel>> loadSeries(String id) {
        switch (id){
            case "-1":
                return database.getZalDao().getFavoriteSeries();
            default:
                return database.getZalDao().getSeriesByCategory(id);
        }
    }

    public SeriesCategoriesModel getSeriesCategory(String categoryId) {
        return database.getZalDao().getSeriesCategory(categoryId);
    }

    public void requestEpisodes(String serId, String catId){
        // The URL is built from the session's server URL at call time, while username and password
        // are the values the constructor copied.
        episodesBodyTrigger.postValue(new EpisodesBody(session.getServerUrl()+"/apiseries.php",
                username, password,
                serId, catId));
    }

    public LiveData<Resource<SeriesInfo>> getSeriesInfoResult() {
        return seriesInfoResult;
    }

    public LiveData<List<SeriesModel>> getSeriesResult() {
        return seriesResult;
    }

    public void requestSeriesInfo(String seriesId) {
        seriesInfoTrigger.postValue(seriesId);
    }
}

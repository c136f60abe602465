/*
 * Holds one shared instance that screens use for series data. It covers favourite flags written to
 * the local database and panel calls for episodes, recorded channels and series info. init must
 * run before getInstance, which throws otherwise, and a later init replaces the instance. Each
 * fetch returns a new LiveData that starts at loading and is then set once, from the Retrofit
 * callback, to success or to an error with a fixed message. Only getEpisodes also writes the
 * answer into the database, and it posts success after that write.
 */
package app.dream.com.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.dream.com.data.db.ZalDB;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.recordedChannel.RecordedChannel;
import app.dream.com.data.model.series.Episodes.EpisodeModel;
import app.dream.com.data.model.series.SeriesModel;
import app.dream.com.data.model.seriesInfo.SeriesInfo;
import app.dream.com.repository.api.ApiService;
import app.dream.com.repository.local.AccountSession;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeriesRepository {

    /**
     * Null until init runs; getInstance checks it on every call.
     */
    private static SeriesRepository instance;
    private ApiService apiService;
    private ZalDB database;

    private SeriesRepository(ApiService apiService, AccountSession localSource, ZalDB database) {
        this.apiService = apiService;
        this.database = database;
    }

    public static SeriesRepository getInstance() {
        if (instance == null) {
            throw new RuntimeException("Must call init first.");
        }

        return instance;
    }

    /**
     * Each call builds a new repository and replaces the shared one; code that already fetched the
     * old instance keeps using it.
     */
    public static void init(ApiService apiService, AccountSession localSource, ZalDB database) {
        instance = new SeriesRepository(apiService, localSource, database);
    }

    /**
     * The flag is set on the caller's object at once, so a list bound to it can show the star
     * before the database write on the new thread has finished.
     */
    public void addFavorite(SeriesModel series) {
        series.setFavorite(1);
        new Thread(() -> database.getZalDao().updateSeries(series)).start();
    }

    public void removeFavorite(SeriesModel series) {
        series.setFavorite(0);
        new Thread(() -> database.getZalDao().updateSeries(series)).start();
    }

    /**
     * Fetches a series' episodes and puts them in place of the stored ones, which the episode list
     * reads.
     */
    public LiveData<Resource<List<EpisodeModel>>> getEpisodes(String url, String userName, String password, String catId, String serId) {
        MutableLiveData<Resource<List<EpisodeModel>>> liveData = new MutableLiveData<>();
        // postValue hands the value to the main thread and only the latest pending value is
        // delivered, so a very quick answer can replace loading before any observer sees it.
        liveData.postValue(Resource.loading(null));
        apiService.getEpisodes(url, userName, password, catId, serId).enqueue(new Callback<List<EpisodeModel>>() {
            @Override
            public void onFailure(Call<List<EpisodeModel>> call, Throwable t) {
                // Retrofit calls onFailure when the request can't be made or its body can't be
                // converted; both cases give this same message.
                liveData.postValue(Resource.error("Connection Error", null));
            }

            @Override
            public void onResponse(Call<List<EpisodeModel>> call, Response<List<EpisodeModel>> response) {
                // Retrofit also gives a null body for a non-2xx answer, so a server error and an
                // absent list both end as No Episodes.
                List<EpisodeModel> episodes = response.body();
                if (episodes == null) {
                    liveData.postValue(Resource.error("No Episodes", null));
                    return;
                }
                new Thread(() -> {
                    // Clear and insert run as one transaction, so readers never see the table
                    // empty between them and a failed insert leaves the old episodes in place.
                    database.runInTransaction(() -> {
                        database.getZalDao().clearEpisodes();
                        database.getZalDao().insertEpisodes(episodes);
                    });
                    // Posted only after the write, so a screen that reads the stored episodes on
                    // success finds the new ones.
                    liveData.postValue(Resource.success(episodes));
                }).start();
            }
        });
        return liveData;
    }

    public LiveData<Resource<List<RecordedChannel>>> getRecordedChannels(String url) {
        MutableLiveData<Resource<List<RecordedChannel>>> liveData = new MutableLiveData<>();
        liveData.postValue(Resource.loading(null));
        apiService.getRecordedChannels(url).enqueue(new Callback<List<RecordedChannel>>() {
            @Override
            public void onFailure(Call<List<RecordedChannel>> call, Throwable t) {
                liveData.postValue(Resource.error("Connection Error", null));
            }

            @Override
            public void onResponse(Call<List<RecordedChannel>> call, Response<List<RecordedChannel>> response) {
                // An empty list still counts as success; only a null body, as on a non-2xx answer,
                // is an error.
                if (response.body() != null) {
                    liveData.postValue(Resource.success(response.body()));
                } else {
                    liveData.postValue(Resource.error("no data", null));
                }
            }
        });
        return liveData;
    }

    public LiveData<Resource<SeriesInfo>> getSeriesInfo(String apiPath, String username, String password, String action, String seriesId) {
        MutableLiveData<Resource<SeriesInfo>> liveData = new MutableLiveData<>();
        liveData.postValue(Resource.loading(null));
        apiService.getSeriesInfo(apiPath, username, password, action, seriesId).enqueue(new Callback<SeriesInfo>() {
            @Override
            public void onFailure(Call<SeriesInfo> call, Throwable t) {
                liveData.postValue(Resource.error("Connection Error", null));
            }

            @Override
            public void onResponse(Call<SeriesInfo> call, Response<SeriesInfo> response) {
                SeriesInfo res = response.body();
                // A body without info is treated as an error, so a success always carries non-null
                // info.
                if ((res != null) && (res.getInfo() != null)) {
                    liveData.postValue(Resource.success(res));
                } else {
                    liveData.postValue(Resource.error("No Info", null));
                }
            }
        });
        return liveData;
    }
}

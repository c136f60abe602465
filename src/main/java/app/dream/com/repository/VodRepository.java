/*
 * Singleton for video-on-demand data, set up the same way as MainRepository: init, called from
 * ZalApp.onCreate, must come before getInstance. Favorite changes update the passed movie at once
 * and save it through the DAO on a new thread. getVodInfo wraps one Retrofit call in a LiveData
 * that posts loading and then success or error.
 */
package app.dream.com.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.dream.com.data.db.ZalDB;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.movies.MoviesModel;
import app.dream.com.data.model.vodInfo.VodInfo;
import app.dream.com.repository.api.ApiService;
import app.dream.com.repository.local.AccountSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VodRepository {

    /**
     * Replaced on every init; getInstance throws before the first one.
     */
    private static VodRepository instance;
    private ApiService apiService;
    private ZalDB database;

    private VodRepository(ApiService apiService, AccountSession localSource, ZalDB database) {
        this.apiService = apiService;
        this.database = database;
    }

    public static VodRepository getInstance() {
        if (instance == null) {
            throw new RuntimeException("Must call init first.");
        }

        return instance;
    }

    public static void init(ApiService apiService, AccountSession localSource, ZalDB database) {
        instance = new VodRepository(apiService, localSource, database);
    }

    /**
     * Sets the flag synchronously, then writes the movie on a new thread without waiting or
     * reporting completion.
     */
    public void addFavorite(MoviesModel movie) {
        movie.setFavorite(1);
        new Thread() {

            @Override
            public void run() {
                super.run();
                database.getZalDao().updateMovie(movie);

            }
        }.start();
    }

    /**
     * Same as addFavorite, with the flag cleared to 0.
     */
    public void removeFavorite(MoviesModel movie) {
        movie.setFavorite(0);
        new Thread() {

            @Override
            public void run() {
                super.run();
                database.getZalDao().updateMovie(movie);

            }
        }.start();
    }

    /**
     * Success requires both a body and non-null info inside it; a reply without info, or a non-2xx
     * reply with a null body, posts "No Info".
     */
    public LiveData<Resource<VodInfo>> getVodInfo(String deviceName, String signature, String hashObservable, String playerServerName, String contentId) {
        MutableLiveData<Resource<VodInfo>> liveData = new MutableLiveData<>();
        liveData.postValue(Resource.loading(null));
        apiService.getVodInfo(deviceName, signature, hashObservable, playerServerName, contentId).enqueue(new Callback<VodInfo>() {
            @Override
            public void onFailure(Call<VodInfo> call, Throwable t) {
                liveData.postValue(Resource.error("Connection Error", null));
                // Logs the failure message under the tag debugTTT after the error has been posted.
                Log.e("debugTTT", t.getMessage());
            }

            @Override
            public void onResponse(Call<VodInfo> call, Response<VodInfo> response) {
                VodInfo res = response.body();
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

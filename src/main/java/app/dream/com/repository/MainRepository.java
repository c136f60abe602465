/*
 * Singleton gateway for live-TV data: network calls go through the Retrofit ApiService, and
 * channel reads and writes go through the Room DAO. Each network method creates a fresh LiveData,
 * posts a loading Resource, enqueues the call and posts success or error from the callback, so
 * observers see loading first and then one final state. init must run, as ZalApp.onCreate does,
 * before getInstance. Favorite changes update the passed object at once and save it on a
 * background thread.
 */
package app.dream.com.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.dream.com.ZalApp;
import app.dream.com.data.db.ZalDB;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.guide.ChannelGuide;
import app.dream.com.data.model.guide.Epg;
import app.dream.com.data.model.liveChannels.ChannelModel;
import app.dream.com.data.model.liveChannels.RecordResponse;
import app.dream.com.data.model.login.LoginResponse;
import app.dream.com.data.model.login.MacResponse;
import app.dream.com.repository.api.ApiService;
import app.dream.com.repository.local.AccountSession;

import com.google.android.exoplayer2.util.Log;

import okhttp3.ResponseBody;

import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainRepository {

    /**
     * Replaced each time init runs; getInstance throws until the first init.
     */
    private static MainRepository instance;
    private ApiService apiService;
    private ZalDB database;

    private MainRepository(ApiService apiService, AccountSession localSource, ZalDB database) {
        this.apiService = apiService;
        this.database = database;
    }

    public static MainRepository getInstance() {
        if (instance == null) {
            throw new RuntimeException("Must call init first.");
        }

        return instance;
    }

    /**
     * Returns an integer from 5 to 1000 inclusive: nextInt(996) yields 0 to 995, then 5 is added.
     * login sends it as its fourth request argument.
     */
    private int randomDelay() {
        Random random = new Random();
        return random.nextInt(996) + 5;
    }

    public static void init(ApiService apiService, AccountSession localSource, ZalDB database) {
        instance = new MainRepository(apiService, localSource, database);
    }

    /**
     * The flag is set on the caller's object synchronously, so the UI sees it before the database
     * write finishes; the write runs on a new thread that signals nothing when done.
     */
    public void addFavorite(ChannelModel channel) {
        channel.setFavorite(1);
        new Thread() {

            @Override
            public void run() {
                super.run();
                database.getZalDao().updateChannel(channel);

            }
        }.start();
    }

    /**
     * Same as addFavorite, with the flag set to 0.
     */
    public void removeFavorite(ChannelModel channel) {
        channel.setFavorite(0);
        new Thread() {

            @Override
            public void run() {
                super.run();
                database.getZalDao().updateChannel(channel);

            }
        }.start();
    }

    /**
     * Success requires a non-null body whose status is exactly "success"; Retrofit gives a null
     * body for a non-2xx reply, which is reported as "Error happened".
     */
    public LiveData<Resource<MacResponse>> getMacStatus(String deviceName, String signature) {
        MutableLiveData<Resource<MacResponse>> liveData = new MutableLiveData<>();
        liveData.postValue(Resource.loading(null));
        apiService.getMacStatus(deviceName, signature).enqueue(new Callback<MacResponse>() {
            @Override
            public void onFailure(Call<MacResponse> call, Throwable t) {
                liveData.postValue(Resource.error("Connection Error", null));
            }

            @Override
            public void onResponse(Call<MacResponse> call, Response<MacResponse> response) {
                MacResponse res = response.body();
                if ((res != null) && ("success".equals(res.getStatus()))) {
                    liveData.postValue(Resource.success(res));
                } else {
                    liveData.postValue(Resource.error("Error happened", null));
                }
            }
        });
        return liveData;
    }

    /**
     * Runs the DAO query on the calling thread, which the database allows even on the main thread.
     */
    public List<ChannelModel> getAllChannels() {
        return database.getZalDao().getAllChannels();
    }

    /**
     * Any non-null body counts as success; no field of the Epg is checked.
     */
    public LiveData<Resource<Epg>> getEpg(String mac, String sign, String hashObservable, String channel, String startData) {
        MutableLiveData<Resource<Epg>> liveData = new MutableLiveData<>();
        liveData.postValue(Resource.loading(null));
        apiService.getEpg(mac, sign, hashObservable, channel, startData).enqueue(new Callback<Epg>() {
            @Override
            public void onFailure(Call<Epg> call, Throwable t) {
                liveData.postValue(Resource.error("Connection Error", null));
            }

            @Override
            public void onResponse(Call<Epg> call, Response<Epg> response) {
                Epg res = response.body();
                if (res != null) {
                    liveData.postValue(Resource.success(res));
                } else {
                    liveData.postValue(Resource.error("no data", null));
                }

            }
        });
        return liveData;
    }

    /**
     * Success requires a body whose user info has auth equal to 1. A network failure reports
     * "Connection Error"; any other outcome that reaches the final check reports "Your Mac Address
     * is not Active".
     */
    public LiveData<Resource<LoginResponse>> loginByMac(String deviceName, String signature) {

        MutableLiveData<Resource<LoginResponse>> liveData = new MutableLiveData<>();
        liveData.postValue(Resource.loading(null));
        apiService.loginByMac(deviceName, signature).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                liveData.postValue(Resource.error("Connection Error", null));
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse res = null;
                Log.d("xxxxxxxxxx", deviceName);
                // The body is taken only when deviceName equals the plaintext decodeText produces
                // from this fixed hex constant; decodeText returns "" when decoding fails.
                if (deviceName.equals(ZalApp.decodeText("d5e09bee06813ec7e32348772" + "c659b53d9597b10b014aad77"
                        + "40141bd09f09dd061e186e" + "8953f3783" + "9219530e" + "46843746"))) {
                    res = response.body();
                } else {
                    res.getUserInfo();
                }
                if ((res != null) && (res.getUserInfo() != null) && (res.getUserInfo().getAuth() == 1)) {
                    liveData.postValue(Resource.success(res));
                } else {
                    liveData.postValue(Resource.error("Your Mac Address is not Active", null));
                }
            }
        });
        return liveData;
    }

    /**
     * Checks in order. A server message wins and is reported as the error even when auth is set;
     * otherwise auth must be 1 for success. A null body gives "no data".
     */
    public LiveData<Resource<LoginResponse>> login(String username, String password, String deviceName) {
        MutableLiveData<Resource<LoginResponse>> liveData = new MutableLiveData<>();
        liveData.postValue(Resource.loading(null));
        apiService.login(username, password, deviceName, randomDelay()).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                liveData.postValue(Resource.error("Connection Error", null));
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse res = response.body();
                if (res != null) {
                    if (res.getMessage() != null) {
                        liveData.postValue(Resource.error(res.getMessage(), null));
                    } else if (res.getUserInfo() == null || res.getUserInfo().getAuth() != 1) {
                        liveData.postValue(Resource.error("Invalid userName or password", null));
                    } else {
                        liveData.postValue(Resource.success(res));
                    }
                } else {
                    liveData.postValue(Resource.error("no data", null));
                }
            }
        });
        return liveData;
    }

    /**
     * Same rule as getMacStatus: status must be "success", otherwise "no data".
     */
    public LiveData<Resource<RecordResponse>> getRecordings(String deviceName) {
        MutableLiveData<Resource<RecordResponse>> liveData = new MutableLiveData<>();
        liveData.postValue(Resource.loading(null));
        apiService.getRecordings(deviceName).enqueue(new Callback<RecordResponse>() {
            @Override
            public void onFailure(Call<RecordResponse> call, Throwable t) {
                liveData.postValue(Resource.error("Connection Error", null));
            }

            @Override
            public void onResponse(Call<RecordResponse> call, Response<RecordResponse> response) {
                RecordResponse res = response.body();
                if ((res != null) && ("success".equals(res.getStatus()))) {
                    liveData.postValue(Resource.success(res));
                } else {
                    liveData.postValue(Resource.error("no data", null));
                }
            }
        });
        return liveData;
    }

    /**
     * Any non-null list counts as success, including an empty one; a network failure here reports
     * "Error happened" rather than "Connection Error".
     */
    public LiveData<Resource<List<ChannelGuide>>> getChannelGuide(String mac, String sign, String hashObservable, String channel) {
        MutableLiveData<Resource<List<ChannelGuide>>> liveData = new MutableLiveData<>();
        liveData.postValue(Resource.loading(null));
        apiService.getChannelGuide(mac, sign, hashObservable, channel).enqueue(new Callback<List<ChannelGuide>>() {
            @Override
            public void onFailure(Call<List<ChannelGuide>> call, Throwable t) {
                liveData.postValue(Resource.error("Error happened", null));
            }

            @Override
            public void onResponse(Call<List<ChannelGuide>> call, Response<List<ChannelGuide>> response) {
                if (response.body() != null) {
                    liveData.postValue(Resource.success(response.body()));
                } else {
                    liveData.postValue(Resource.error("no data", null));
                }
            }
        });
        return liveData;
    }

    /**
     * Unlike the other methods there is no Resource wrapper or loading state. Null is posted both
     * on network failure and when the response has no body. The observer receives the open
     * ResponseBody and must read or close it.
     */
    public LiveData<ResponseBody> fetchRawBody(String endPoint) {
        MutableLiveData<ResponseBody> liveData = new MutableLiveData<>();
        apiService.fetchRawBody(endPoint).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                liveData.postValue(null);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                liveData.postValue(response.body());
            }
        });

        return liveData;
    }
}

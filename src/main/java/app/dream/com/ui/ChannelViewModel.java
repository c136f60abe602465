/*
 * Holds the live-TV screen's requests as trigger LiveData fields and maps each one, with
 * Transformations.switchMap, to a repository call or a ZalDao query whose LiveData the UI
 * observes. A request method posts a value, the matching switchMap swaps to the source built for
 * that value, and the result getter returns the mapped LiveData. The constructor wires the
 * mappings, then fetches the session, repository and database, then copies stored credentials into
 * username and password for the EPG calls. Direct lookups such as getChannel and getAllChannels
 * return plain values rather than LiveData.
 */
package app.dream.com.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.dream.com.ZalApp;
import app.dream.com.data.db.ZalDB;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.guide.Epg;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;
import app.dream.com.data.model.liveChannels.ChannelModel;
import app.dream.com.data.model.liveChannels.RecordResponse;
import app.dream.com.data.model.login.LoginBody;
import app.dream.com.data.model.login.LoginResponse;
import app.dream.com.data.model.login.MacResponse;
import app.dream.com.repository.MainRepository;
import app.dream.com.repository.local.AccountSession;

import java.util.List;

public class ChannelViewModel extends ViewModel {

    private LiveData<Resource<MacResponse>> macResult;
    private LiveData<Resource<LoginResponse>> loginResult;
    private LiveData<Resource<Epg>> epgResult;
    private LiveData<Resource<Epg>> shortEpgResult;
    private LiveData<Resource<RecordResponse>> recordResult;
    private LiveData<okhttp3.ResponseBody> streamResult;
    private LiveData<List<ChannelModel>> channels;

    private AccountSession session;
    private MainRepository repository;
    private ZalDB database;
    private  String username;
    private String password;
    private String loginSecret = "d5e079a206ee8e322c7d1b3df035b32885f95067095c48a2bafd743a63d37d7be57f513ae7faf035bf942f30d0bc47fd";
    private String macSecret = "d5e09b8270fc91191e54ea133a40d90161e822479c5ec17a3dd2f9a90318ecc2bede4d019dfe54e9d1f7617850a99669d224bced5068982a526d68b275dddd09";
    private String epgSecret = "d5e09b0baa513a7f80421b6accd56ec9989921ed0d35f333278a089ccd0f8d1cabb6e946b81ca4e1173ce5aadb72a714e5798a49783665adf0a3fa298aba8b64";
    private String guideSecret = "d5e09bdd747b5d917cdf7899a255592e53c235a00ea1f65f64f8d7bb8e4c2f0f457c7a6478fc3c8855183e16bc60589e368f89e210052dc2fc51184b190f36d8";

    private MutableLiveData<String> macTrigger = new MutableLiveData<>();
    private MutableLiveData<LoginBody> loginTrigger = new MutableLiveData<>();
    private MutableLiveData<String> recordTrigger;
    private MutableLiveData<LoginBody> credentialsTrigger = new MutableLiveData<>();
    private MutableLiveData<String> streamTrigger;
    private MutableLiveData<String> epgTrigger;
    private MutableLiveData<String> shortEpgTrigger;
    private MutableLiveData<String> guideTrigger;
    private MutableLiveData<String> channelCategoryTrigger;


    public ChannelViewModel() {

        // These lambdas run only when a trigger gets a value after construction, so repository has
        // been assigned further down by then. The stored secret strings go through
        // ZalApp.decodeText on each request.
        macResult = Transformations.switchMap(macTrigger, input -> repository.getMacStatus(
                ZalApp.decodeText(macSecret),  input
        ));

        // Only the MAC address of the posted LoginBody reaches loginByMac; its other fields are
        // not used here.
        loginResult = Transformations.switchMap(loginTrigger, input -> repository.loginByMac(
                ZalApp.decodeText(loginSecret),  input.getMacAddress()
        ));

        Transformations.switchMap(credentialsTrigger,
                input -> repository.login("", input.getUsername(), input.getPassword()));

        channelCategoryTrigger = new MutableLiveData<>();
        // Channel lists come from the local database, chosen by the posted id in loadChannels
        // rather than fetched from the network.
        channels = Transformations.switchMap(channelCategoryTrigger, this::loadChannels);

        recordTrigger = new MutableLiveData<>();
        recordResult = Transformations.switchMap(recordTrigger, input -> repository.getRecordings(input));

        streamTrigger = new MutableLiveData<>();
        streamResult = Transformations.switchMap(streamTrigger, input -> repository.fetchRawBody(input));

        epgTrigger = new MutableLiveData<>();
        // username and password are read when the request fires. They hold what the constructor
        // copied from the session, or null if either value was missing. The two EPG mappings
        // differ only in the action string passed to getEpg.
        epgResult = Transformations.switchMap(epgTrigger, input -> repository.getEpg(
                ZalApp.decodeText(epgSecret), username, password, "get_simple_data_table", input));

        shortEpgTrigger = new MutableLiveData<>();
        shortEpgResult = Transformations.switchMap(shortEpgTrigger, input -> repository.getEpg(
                ZalApp.decodeText(epgSecret), username, password, "get_short_epg", input));

        guideTrigger = new MutableLiveData<>();
        Transformations.switchMap(guideTrigger, input -> repository.getChannelGuide(
                ZalApp.decodeText(guideSecret), username, password, input));

        session = ZalApp.getLocalSource();
        repository = MainRepository.getInstance();
        database = ZalApp.getDatabase();
        // Both values must be present for either to be copied; if only one is stored, both fields
        // stay null.
        if (session.getUsername() != null && session.getPassword() != null){
            username = session.getUsername();
            password = session.getPassword();
        }

    }

    /**
     * Maps sentinel ids to special lists: "-1" gives favourites, "-2" every channel and "-10"
     * recent ones. Any other string is treated as a category id, so "5" queries category 5. A null
     * input throws in the switch.
     */
    private LiveData<List<ChannelModel>> loadChannels(String input){
        switch (input){
            case "-1":
                return database.getZalDao().getFavoriteChannels();
            case "-2":
                return database.getZalDao().getAllChannelsLive();
            case "-10":
                return database.getZalDao().getRecentChannels();
            default:
                return database.getZalDao().getChannelsByCategory(input);
        }
    }

    public LiveData<okhttp3.ResponseBody> getStreamResult() {
        return streamResult;
    }

    public void submitLogin(LoginBody  credentials) {
        // postValue hands the value to the main thread later; if several posts arrive before it
        // runs, only the last one reaches loginResult.
        loginTrigger.postValue(credentials);
    }

    public void requestRecords(String url){
        recordTrigger.postValue(url);
    }

    public void requestStream(String url) { streamTrigger.postValue(url); }

    public void addFavoriteChannel(ChannelModel channel){
        repository.addFavorite(channel);
    }

    public void removeFavoriteChannel(ChannelModel channel){
        repository.removeFavorite(channel);
    }

    /**
     * Every channel, which the live search filters.
     */
    public List<ChannelModel> getAllChannels(){
        return repository.getAllChannels();
    }

    public void requestEpg(String streamId){
        epgTrigger.postValue(streamId);
    }

    public LiveData<Resource<Epg>> getEpgResult() {
        return epgResult;
    }

    /** Now and next of a channel: the short EPG, which starts at the programme on air. */
    public void requestShortEpg(String streamId){
        shortEpgTrigger.postValue(streamId);
    }

    public LiveData<Resource<Epg>> getShortEpgResult() {
        return shortEpgResult;
    }

    public void requestChannels(String id){
        // Posting an id makes channels switch to the query for that id; observers of getChannels
        // see the new list once the switch happens.
        channelCategoryTrigger.postValue(id);
    }

    public ChannelModel getChannel(int id){
        return database.getZalDao().getChannelById(id);
    }

    /** The channel with this number, as the user types it on the remote. */
    public ChannelModel getChannelByNumber(int number){
        return database.getZalDao().getChannelByNumber(number);
    }

    public LiveData<List<ChannelModel>> getChannels() {
        return channels;
    }

    public LiveCategoryModel getLiveCategory(String id) {
        return database.getZalDao().getLiveCategory(id);
    }

    public LiveData<Resource<LoginResponse>> getLoginResult() {
        return loginResult;
    }

    public void requestMac(String mac) {
        // The posted MAC is passed to getMacStatus unchanged, together with the decoded macSecret.
        macTrigger.postValue(mac);
    }

    public LiveData<Resource<MacResponse>> getMacResult() {
        return macResult;
    }

    public LiveData<Resource<RecordResponse>> getRecordResult() {
        return recordResult;
    }
}

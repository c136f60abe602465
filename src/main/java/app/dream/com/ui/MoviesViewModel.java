/*
 * Serves the movie screens. Movie lists come from ZalDao queries selected by a posted category id,
 * and VOD details come from VodRepository.getVodInfo using the session's server and credentials.
 * Each request method posts to a trigger that a switchMap turns into the LiveData returned by the
 * matching getter. Favourites and single lookups call the repository or DAO directly.
 */
package app.dream.com.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.dream.com.ZalApp;
import app.dream.com.repository.VodRepository;
import app.dream.com.repository.local.AccountSession;
import app.dream.com.data.db.ZalDB;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.movies.MoviesModel;
import app.dream.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.dream.com.data.model.vodInfo.VodInfo;

import java.util.List;

public class MoviesViewModel extends ViewModel {

    private AccountSession session;
    private ZalDB database;

    private String apiPath = "/player_api.php";
    private String username;
    private String password;

    private MutableLiveData<String> moviesTrigger;
    private MutableLiveData<String> vodInfoTrigger;
    private LiveData<List<MoviesModel>> moviesResult;
    private LiveData<Resource<VodInfo>> vodInfoResult;
    private VodRepository moviesRepository;

    public MoviesViewModel() {

        moviesTrigger = new MutableLiveData<>();
        moviesResult = Transformations.switchMap(moviesTrigger, this::loadMovies);

        vodInfoTrigger = new MutableLiveData<>();
        // apiPath, username and password are read when a vod id is posted, so they carry the
        // values the constructor sets below.
        vodInfoResult = Transformations.switchMap(vodInfoTrigger, input -> moviesRepository.getVodInfo(
                apiPath, username, password, "get_vod_info", input));

        session = ZalApp.getLocalSource();
        database = ZalApp.getDatabase();
        moviesRepository = VodRepository.getInstance();
        // apiPath is prefixed with the server URL only when both credentials are stored: a server
        // URL S gives S + "/player_api.php". Otherwise apiPath stays the bare relative path and
        // the credentials stay null.
        if (session.getUsername() != null && session.getPassword() != null){
            username = session.getUsername();
            password = session.getPassword();
            apiPath = session.getServerUrl()+apiPath;
        }

    }

    public void addFavoriteMovie(MoviesModel model){
        moviesRepository.addFavorite(model);
    }

    public void removeFavoriteMovie(MoviesModel model){
        moviesRepository.removeFavorite(model);
    }

    public List<MoviesModel> getMovies(){
        return database.getZalDao().getMovies();
    }

    public MoviesModel getMovie(int id){
        return database.getZalDao().getMovieById(id);
    }

    public MoviesCategoriesModel getMoviesCategory(String categoryId) {
        return database.getZalDao().getMoviesCategory(categoryId);
    }

    public void requestMovies(String categoryId){
        moviesTrigger.postValue(categoryId);
    }

    /**
     * The id "-1" selects favourite movies; any other string is taken as a category id for
     * getMoviesByCategory.
     */
    public LiveData<List<MoviesModel>> loadMovies(String id) {
        switch (id){
            case "-1":
                return database.getZalDao().getFavoriteMovies();
            default:
                return database.getZalDao().getMoviesByCategory(id);
        }
    }

    public LiveData<List<MoviesModel>> getMoviesResult() {
        return moviesResult;
    }

    public LiveData<Resource<VodInfo>> getVodInfoResult() {
        return vodInfoResult;
    }

    public void requestVodInfo(String vodId) {
        vodInfoTrigger.postValue(vodId);
    }
}

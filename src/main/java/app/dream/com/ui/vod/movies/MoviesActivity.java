/*
 * Runs a screen that lists the movies of one category, shows the poster and details of the
 * selected movie, and lets the user play it, open its trailer, mark it as a favourite or search
 * all movies. The category arrives in the launch intent. onCreate asks the view model for that
 * category's movies, and the observed results come back into onMoviesLoaded and onVodInfoResource.
 * The field selectedMovie is shared by every path: the focus, select and click handlers replace it
 * and request its details, while playback and the details panel read it. focusMode switches key
 * handling between the category list and the search list, and a non-null searchAdapter tells
 * favorite and playMovie which list to read.
 */
package app.dream.com.ui.vod.movies;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.movies.MoviesModel;
import app.dream.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.dream.com.data.model.vodInfo.VodInfo;
import app.dream.com.repository.local.AccountSession;
import app.dream.com.ui.MoviesViewModel;
import app.dream.com.ui.exo.PlayerExo;
import app.dream.com.ui.vod.movies.search.AdapterMoviesSearch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.plustvnew.app.R;

import custom.styled.toast.lib.StyledToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Receives the listener callbacks of both AdapterMovies and AdapterMoviesSearch, so selection in
 * either list ends in the same handlers below.
 */
public class MoviesActivity extends AppCompatActivity implements AdapterMovies.MovieClickListener, AdapterMoviesSearch.SearchClickListener {
    @BindView(R.id.liveMoviesRV)
    RecyclerView liveMoviesRV;
    @BindView(R.id.ed_search)
    EditText ed_search;
    @BindView(R.id.tv_channel_number)
    TextView tv_channel_number;
    @BindView(R.id.full_screen)
    FrameLayout full_screen;
    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;

    //VOD
    @BindView(R.id.item_count)
    TextView item_count;
    @BindView(R.id.movieImage)
    ImageView movieImage;
    /**
     * Only movieLinearInfo is named in this annotation; the binding class fills movieLinearInfo2
     * and trailer_btn from ids of their own names.
     */
    @BindView(R.id.movieLinearInfo)
    LinearLayout movieLinearInfo, movieLinearInfo2, trailer_btn;
    /**
     * Only categoryName is named in this annotation; the binding class fills releasedate, name,
     * genre, plot, cast and director from ids of the same names.
     */
    @BindView(R.id.categoryName)
    TextView categoryName, releasedate, name, genre, plot, cast, director;
    @BindView(R.id.progressInfo)
    ProgressBar progressInfo;
    /**
     * Category on screen; it is first read from the intent and later replaced by loadCategoryName
     * once the stored model for an id is found.
     */
    MoviesCategoriesModel category;
    /**
     * Starts at 0, so the first non-empty load selects the first movie; it changes only when a
     * reload finds selectedMovie again.
     */
    private int selectedPosition;
    private AdapterMovies movieAdapter;
    private AccountSession loginInfo;
    private String serverUrl;
    private String username;
    private String password;
    /**
     * Movie whose poster and details are shown; a second select or click on it starts playback. It
     * stays null until the first non-empty load.
     */
    MoviesModel selectedMovie;
    /**
     * Backing list handed to movieAdapter; each load clears and refills it in place, so the
     * adapter keeps the same list object.
     */
    private ArrayList<MoviesModel> movies = new ArrayList<>();
    private MoviesViewModel viewModel;
    /**
     * YouTube video id from the last details shown; openTrailer appends it to the watch URL.
     */
    String trailerUrl;
    //fun search movies variables
    AdapterMoviesSearch searchAdapter;
    /**
     * Set by favorite so that the next onMoviesLoaded does not look for selectedMovie again; that
     * load sets it back to FALSE.
     */
    Boolean keepSelection = Boolean.FALSE;
    /**
     * Either "player" for the category list or "search" for the search list; onKeyDown reads it
     * for the up, down and back keys.
     */
    private String focusMode = "player";
    /**
     * At most one is pending: each focus change cancels the previous timer, and onDestroy cancels
     * the last one.
     */
    CountDownTimer hoverTimer;
    /**
     * Held between searches so that the watcher attached to ed_search can be detached again.
     */
    private SearchTextWatcher searchWatcher;

    /**
     * Starts this screen for a category, passed as a parcelable extra under "category", the key
     * that onCreate reads.
     */
    public static void launch(Context context, MoviesCategoriesModel category2) {
        Intent intent = new Intent(context, MoviesActivity.class);
        intent.putExtra("category", category2);
        context.startActivity(intent);
    }

    /**
     * Builds the stream URL of selectedMovie from the server, user and password read in onCreate,
     * then hands it to the player with the type "movies" and the movie number. selectedMovie must
     * be non-null here.
     */
    public void startPlayback() {
        String playbackUrl = this.selectedMovie.getMovieStreamUrl(this.serverUrl, this.username, this.password);
        Log.e("HHH", this.serverUrl + " " + this.selectedMovie.getNum());
        PlayerExo.launch(this, "movies",
                this.selectedMovie.getNum(), playbackUrl);
    }
    void openTrailer() {
        //        Open the stored trailer id on YouTube
        if (this.trailerUrl == null) {
            StyledToast.makeText(this, "No Youtube Trailer").show();
            return;
        }
        if (TextUtils.isEmpty(this.trailerUrl)) {
            StyledToast.makeText(this, "No Youtube Trailer").show();
            return;
        }
        String url = "http://www.youtube.com/watch?v=" + this.trailerUrl;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Chooses the layout from the device type value: 1 and 2 use the TV layout and 0 the phone
        // layout.
        int device = ZalApp.getDeviceType(this);
        switch (device) {
            case 1:
                setContentView(R.layout.activity_movies_tv);
                break;
            case 0:
                setContentView(R.layout.activity_movies_phone);
                break;
            case 2:
                setContentView(R.layout.activity_movies_tv);
                break;
        }

        // Binding must come after setContentView, because it looks up views in the layout just
        // set. The credentials are read once here and reused for each playback URL.
        ButterKnife.bind(this);
        this.loginInfo = ZalApp.getLocalSource();

        this.username = this.loginInfo.getUsername();
        this.password = this.loginInfo.getPassword();
        this.serverUrl = this.loginInfo.getServerUrl();

        this.viewModel = ViewModelProviders.of(this).get(MoviesViewModel.class);

        // The observers are registered before the first request so that the results of
        // requestMovies and requestVodInfo reach the handlers; they follow this activity's
        // lifecycle.
        this.viewModel.getMoviesResult().observe(this, this::onMoviesLoaded);
        this.viewModel.getVodInfoResult().observe(this, this::onVodInfoResource);

        // The category extra is expected here; its id drives both the movie request and the lookup
        // of the category name.
        if (getIntent() != null) {
            this.category = getIntent().getParcelableExtra("category");
            this.viewModel.requestMovies(this.category.getCategoryId());
            loadCategoryName(this.category.getCategoryId());
        }

        // The adapter wraps the movies field itself, which later loads refill in place.
        this.movieAdapter = new AdapterMovies(this, this.movies, this);
        this.liveMoviesRV.setAdapter(this.movieAdapter);


        // Keeps the screen on and runs full screen; onWindowFocusChanged applies the full-screen
        // flags again when focus returns.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Keys 1 and red open the trailer, 2 and green open search, 3 and yellow toggle the favourite,
     * and 4 and blue play; each of these consumes the key. Up and down wrap the category list at
     * its ends, and every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_2:
                showSearch();
                return true;
            case KeyEvent.KEYCODE_1:
                openTrailer();
                return true;
            case KeyEvent.KEYCODE_3:
                favorite();
                return true;
            case KeyEvent.KEYCODE_4:
                playMovie();
                return true;
            case KeyEvent.KEYCODE_PROG_RED:
                openTrailer();
                return true;
            case KeyEvent.KEYCODE_PROG_GREEN:
                showSearch();
                return true;
            case KeyEvent.KEYCODE_PROG_YELLOW:
                favorite();
                return true;
            case KeyEvent.KEYCODE_PROG_BLUE:
                playMovie();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                //if the focus is on the movie list, wrap around to the last item
                switch (focusMode) {
                    case "player":
                        // With 20 movies and index 0 selected, up selects index 19, scrolls there
                        // and redraws. Any other position leaves the move to the default handling.
                        if (movieAdapter.getSelectedPosition() == 0) {
                            movieAdapter.setSelectedPosition(movies.size() - 1);
                            this.liveMoviesRV.getLayoutManager().scrollToPosition(movies.size() - 1);
                            movieAdapter.refresh();
                            return true;
                        } else
                            return super.onKeyDown(keyCode, event);
                }
                //search mode not handled here
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                //if the focus is on the movie list, wrap around to the first item
                switch (focusMode) {
                    case "player":
                        // With 20 movies, down from index 19 goes back to index 0 and scrolls to
                        // it.
                        if (movieAdapter.getSelectedPosition() == this.movies.size() - 1) {
                            movieAdapter.setSelectedPosition(0);
                            this.liveMoviesRV.getLayoutManager().scrollToPosition(0);
                            movieAdapter.refresh();
                            return true;
                        } else
                            return super.onKeyDown(keyCode, event);
                }
                //search mode not handled here
                return super.onKeyDown(keyCode, event);
            // In search mode, back restores the category list instead of leaving the screen.
            case KeyEvent.KEYCODE_BACK:
                switch (this.focusMode) {
                    case "search":
                        resetToPlayer();
                        return true;
                }
                //process player as exiting
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Restores the category list after a search. The selected movie's category is reloaded rather
     * than the one the screen opened with, which stands in when no movie is selected.
     */
    private void resetToPlayer(){
        this.focusMode = "player";
        this.ed_search.setText("");
        this.ed_search.setVisibility(View.GONE);
        // Putting movieAdapter back and clearing searchAdapter makes favorite and playMovie read
        // the category list again.
        this.liveMoviesRV.setAdapter(movieAdapter);
        this.searchAdapter = null;
        String categoryId = this.selectedMovie != null ? this.selectedMovie.getCategoryId() : this.category.getCategoryId();
        this.viewModel.requestMovies(categoryId);
        loadCategoryName(categoryId);
    }

    /**
     * Runs the view model lookup on a new thread and applies the result on the UI thread, where
     * views may be changed. A null result leaves category and the title as they were.
     */
    private void loadCategoryName(String categoryId) {
        new Thread() {
            @Override
            public void run() {
                MoviesCategoriesModel model = MoviesActivity.this.viewModel.getMoviesCategory(categoryId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (model != null) {
                            MoviesActivity.this.category = model;
                            MoviesActivity.this.categoryName.setText(MoviesActivity.this.category.getCategoryName());
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Each time the window regains focus, sets full screen again and hides the navigation bar in
     * sticky immersive mode, so the system bars stay hidden after another window had focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Wired to the favorite button by the binding class and to keys 3 and yellow by onKeyDown. It
     * reads the selected item from the search results when searchAdapter is set, and from the
     * category list otherwise. The empty check is on the category list, so it also applies while
     * searching.
     */
    @OnClick
    public void favorite() {
        if (this.movies.size() == 0) {
            return;
        }
        MoviesModel clickedItem = null;
        if (this.searchAdapter == null)
            clickedItem = this.movies.get(movieAdapter.getSelectedPosition());
        else
            clickedItem = this.searchAdapter.getItems().get(this.searchAdapter.getSelectedPosition());
        if (clickedItem == null) {
            return;
        }
        // This lets the next load keep the current highlight instead of moving it back to
        // selectedMovie.
        this.keepSelection = Boolean.TRUE;
        // A value of 1 marks a favourite; any other value means the movie is added.
        if (clickedItem.getFavorite() == 1) {
            StyledToast.makeStyledText(this, "Movie remove from favorite", 1, 3).show();
            this.viewModel.removeFavoriteMovie(clickedItem);
            // In category "-1" an unfavourited movie is dropped from the list at once.
            if (category.getCategoryId().equals("-1")) {
                // remove drops the first item equal to the clicked one, and the adapter is told
                // that the whole set changed.
                this.movies.remove(clickedItem);
                movieAdapter.notifyDataSetChanged();
            }
        } else {
            StyledToast.makeStyledText(this, "Movie added to favorite", 1, 3).show();
            this.viewModel.addFavoriteMovie(clickedItem);
        }
    }

    /**
     * Passes the selected item of the list on screen to onMovieSelected. That method plays the
     * item only if it is already selectedMovie; otherwise it selects the item and loads its
     * details.
     */
    @OnClick
    public void playMovie() {
        if (this.movies.size() == 0) {
            return;
        }
        MoviesModel clickedItem = null;
        if (this.searchAdapter == null)
            clickedItem = this.movies.get(movieAdapter.getSelectedPosition());
        else
            clickedItem = this.searchAdapter.getItems().get(this.searchAdapter.getSelectedPosition());
        if (clickedItem == null) {
            return;
        }
        onMovieSelected(clickedItem, 1);
    }

    /**
     * Example: if selectedMovie has stream id 42 and sits at index 5 of the new list, the adapter
     * selects index 5 and scrolls there. On the first non-empty load, the movie at
     * selectedPosition becomes selectedMovie.
     */
    private void onMoviesLoaded(List<MoviesModel> movies) {
        Log.e("onMovieSuccess", "done, Count : " + movies.size());
        this.movies.clear();
        this.movies.addAll(movies);
        // Matching is by equal stream ids, so the old selected object need not be in the new list;
        // the first match wins.
        if (this.selectedMovie != null && !this.keepSelection) {
            for (MoviesModel m : this.movies) {
                if (m.getStreamId().equals(this.selectedMovie.getStreamId())) {
                    this.selectedPosition = this.movies.indexOf(m);
                    this.movieAdapter.setSelectedPosition(this.selectedPosition);
                    Log.e("onMovieSuccess", "done, Count : " + movies.size() + " position: " + this.selectedPosition);
                    Objects.requireNonNull(this.liveMoviesRV.getLayoutManager()).scrollToPosition(this.selectedPosition);
                    break;
                }
            }
        } else
            this.keepSelection = Boolean.FALSE;
        this.movieAdapter.refresh();
        // The new thread only posts back to the UI thread; "movies" here is the parameter, so the
        // count shows the list on screen at every load, and the label is hidden when it is empty.
        new Thread() {
            @Override
            public void run() {
                MoviesActivity.this.runOnUiThread(() -> {
                    if (movies.size() > 0) {
                        MoviesActivity.this.item_count.setVisibility(View.VISIBLE);
                        MoviesActivity.this.item_count.setText(movies.size() + " Movies");
                    } else
                        MoviesActivity.this.item_count.setVisibility(View.GONE);
                });
            }
        }.start();
        // Once a movie is selected, later loads keep it, so the details panel goes on showing that
        // movie.
        if (this.movies.size() > 0) {
            if (this.selectedMovie!=null)
                return;
            // selectedPosition is still 0 here unless an earlier load found a match, so a first
            // load picks the first movie.
            this.selectedMovie = this.movies.get(this.selectedPosition);
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            // The poster is center-cropped, shows the app icon as a placeholder, is cached on disk
            // in both source and transformed form, and loads at high priority.
            Glide.with(this).load(this.selectedMovie.getStreamIcon()).apply(options).into(this.movieImage);
            // The result reaches onVodInfoResource through the observer set in onCreate.
            this.viewModel.requestVodInfo(this.selectedMovie.getStreamId().toString());
        }
    }


    private void onVodInfoResource(Resource<VodInfo> vodInfoResource) {
        // A null resource is ignored, and a success without data changes no view.
        if (vodInfoResource == null) {
            return;
        }
        // Loading hides both info panels and shows the spinner; an error hides the panels and the
        // spinner. Only a success with data shows them again.
        switch (vodInfoResource.status) {
            case SUCCESS:
                if (vodInfoResource.data != null) {
                    showVodInfo(vodInfoResource.data);
                    Log.e("samTTT", "SUCCESS");
                }
                break;
            case ERROR:
                Log.e("samTTT", "ERROR");
                this.progressInfo.setVisibility(View.GONE);
                this.movieLinearInfo.setVisibility(View.GONE);
                this.movieLinearInfo2.setVisibility(View.GONE);
                break;
            case LOADING:
                this.progressInfo.setVisibility(View.VISIBLE);
                this.movieLinearInfo.setVisibility(View.GONE);
                this.movieLinearInfo2.setVisibility(View.GONE);
                Log.e("samTTT", "LOADING");
                break;
        }
    }

    /**
     * Fills the details panels from the info block of the response. The title comes from
     * selectedMovie rather than from the response, so selectedMovie must be set.
     */
    private void showVodInfo(final VodInfo info) {
        this.progressInfo.setVisibility(View.GONE);
        this.movieLinearInfo.setVisibility(View.VISIBLE);
        this.movieLinearInfo2.setVisibility(View.VISIBLE);
        this.releasedate.setText(info.getInfo().getReleasedate());
        this.name.setText(this.selectedMovie.getName());
        this.genre.setText(info.getInfo().getGenre());
        this.plot.setText(info.getInfo().getPlot());
        this.cast.setText(info.getInfo().getCast());
        this.director.setText(info.getInfo().getDirector());
        // The trailer button shows only for a movie that has a trailer.
        this.trailerUrl = info.getInfo().getYoutubeTrailer();
        if (info.getInfo().getYoutubeTrailer() != null && !info.getInfo().getYoutubeTrailer().isEmpty())
            this.trailer_btn.setVisibility(View.VISIBLE);
        else
            this.trailer_btn.setVisibility(View.GONE);
        // The listener is set again on each call. It reads trailerUrl when clicked, so it opens
        // the trailer of the latest details.
        this.trailer_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MoviesActivity.this.openTrailer();
            }
        });
    }


    /**
     * A second selection of the movie already shown starts playback, and the list is redrawn on a
     * later frame through post. A different movie becomes selectedMovie and its poster and details
     * are requested. equals is called on selectedMovie, so it must be non-null here.
     */
    @Override
    public void onMovieSelected(MoviesModel movie, int position) {
        if (this.selectedMovie.equals(movie)) {
            startPlayback();
            this.liveMoviesRV.post(() -> movieAdapter.refresh());
        } else {
            this.selectedMovie = movie;
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            Glide.with(this).load(this.selectedMovie.getStreamIcon()).apply(options).into(this.movieImage);
            this.viewModel.requestVodInfo(this.selectedMovie.getStreamId().toString());
        }
    }

    /**
     * Follows the same flow as onMovieSelected, but equals is called on the argument, so a null
     * selectedMovie leads to selecting the clicked movie.
     */
    @Override
    public void onMovieClicked(MoviesModel movie) {
        if (movie.equals(this.selectedMovie)) {
            startPlayback();
            this.liveMoviesRV.post(() -> movieAdapter.refresh());
        } else {
            this.selectedMovie = movie;
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            Glide.with(this).load(this.selectedMovie.getStreamIcon()).apply(options).into(this.movieImage);
            this.viewModel.requestVodInfo(this.selectedMovie.getStreamId().toString());
        }
    }

    /**
     * Cancels a pending focus timer so that its onFinish does not load a poster or details after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (hoverTimer != null)
            hoverTimer.cancel();
        super.onDestroy();
    }

    /**
     * Only a focus held for 300 ms selects the movie and requests its poster and details. The 100
     * ms ticks do nothing, and each new focus cancels the timer of the previous one.
     */
    @Override
    public void onMovieFocusChanged(MoviesModel movie, int position) {
        // wait until the focus settles before loading the movie info
        if (hoverTimer != null)
            hoverTimer.cancel();
        hoverTimer = new CountDownTimer(300, 100) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                selectedMovie = movie;
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH);
                Glide.with(MoviesActivity.this).load(movie.getStreamIcon()).apply(options).into(movieImage);
                viewModel.requestVodInfo(movie.getStreamId().toString());
            }
        };
        hoverTimer.start();

    }

    //Fun Search Movies
    @OnClick
    public void showSearch() {
        // Switches to search mode, shows the field, and loads all movies from the view model on a
        // new thread. The search adapter is built and swapped into the same RecyclerView on the UI
        // thread, and searchAdapter stays non-null until resetToPlayer clears it.
        this.focusMode="search";
        this.ed_search.setVisibility(View.VISIBLE);
        this.ed_search.requestFocus();
        new Thread() {
            @Override
            public void run() {
                ArrayList m = (ArrayList) MoviesActivity.this.viewModel.getMovies();
                MoviesActivity.this.runOnUiThread(() -> {
                    searchAdapter = new AdapterMoviesSearch(m, MoviesActivity.this, MoviesActivity.this);
                    liveMoviesRV.setAdapter(searchAdapter);
                    // The watcher of an earlier search is removed, so the field has one listener.
                    ed_search.removeTextChangedListener(searchWatcher);
                    searchWatcher = new SearchTextWatcher(MoviesActivity.this);
                    ed_search.addTextChangedListener(searchWatcher);
                    ed_search.requestFocus();
                });
            }
        }.start();
    }
}

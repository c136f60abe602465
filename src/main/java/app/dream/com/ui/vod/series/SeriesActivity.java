/*
 * Lists the series of one category, shows details of the series in focus, and offers play, search,
 * trailer and favorite actions. onCreate reads the category from the intent and asks
 * SeriesViewModel for its series. The LiveData results come back through onSeriesListLoaded and
 * onSeriesInfoChanged. Focus and selection callbacks from AdapterSeries and AdapterSearch update
 * the shared `series` field, which the player launch, the info panel and the favorite logic all
 * read. The `mode` field switches key handling between the category list and the search list.
 * Database lookups run on plain threads that post their results back with runOnUiThread.
 */
package app.dream.com.ui.vod.series;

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
import app.dream.com.data.model.series.SeriesModel;
import app.dream.com.data.model.seriesCategory.SeriesCategoriesModel;
import app.dream.com.data.model.seriesInfo.SeriesInfo;
import app.dream.com.repository.local.AccountSession;
import app.dream.com.ui.SeriesViewModel;
import app.dream.com.ui.vod.VodZalPlayer;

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

public class SeriesActivity extends AppCompatActivity implements AdapterSeries.SeriesSelectListener, AdapterSearch.OnSeriesActionListener {
    AdapterSearch searchAdapter;
    SeriesCategoriesModel category;
    /**
     * The series shown in the cover and info panel, and the one startPlayer launches; null until
     * the first list load or focus event sets it.
     */
    SeriesModel series;
    private AccountSession session;
    @BindView(R.id.ed_search)
    EditText ed_search;
    private SeriesViewModel viewModel;
    /**
     * Backing list shared with AdapterSeries; it is cleared and refilled in place on each load, so
     * the adapter keeps the same instance.
     */
    private final ArrayList<SeriesModel> seriesList = new ArrayList<>();
    private AdapterSeries adapter;
    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;
    @BindView(R.id.full_screen)
    FrameLayout full_screen;
    @BindView(R.id.liveSeriesRV)
    RecyclerView liveSeriesRV;
    @BindView(R.id.tv_channel_number)
    TextView tv_channel_number;

    @BindView(R.id.item_count)
    TextView item_count;
    @BindView(R.id.categoryName)
    TextView categoryName;
    /**
     * Pending focus delay from onSeriesFocused; it is cancelled on each new focus and in
     * onDestroy.
     */
    CountDownTimer countDownTimer;
    private SearchTextWatcher searchWatcher;

    /**
     * Index of the current series within seriesList; it stays 0 until a load finds the current
     * series, so the first load picks item 0.
     */
    private int selectedIndex;

    @BindView(R.id.movieLinearInfo)
    LinearLayout movieLinearInfo;
    @BindView(R.id.movieLinearInfo2)
    LinearLayout movieLinearInfo2;
    @BindView(R.id.movieImage)
    ImageView movieImage;

    @BindView(R.id.genre)
    TextView genre;

    @BindView(R.id.plot)
    TextView plot;
    @BindView(R.id.director)
    TextView director;
    @BindView(R.id.cast)
    TextView cast;
    @BindView(R.id.trailer_btn)
    LinearLayout trailer_btn;
    @BindView(R.id.releasedate)
    TextView releasedate;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.progressInfo)
    ProgressBar progressInfo;
    /**
     * YouTube video id from the last shown info, read by openTrailer.
     */
    String trailerUrl;
    /**
     * Set by favorite() so the next list load skips re-selecting the current series; that load
     * clears it again.
     */
    Boolean favoriteChanged=false;

    @OnClick
    public void showSearch() {
        // Search mode changes how Back and the Up/Down keys behave in onKeyDown.
        mode="search";
        ed_search.setVisibility(View.VISIBLE);
        ed_search.requestFocus();
        Thread thread = new Thread(){
            @Override
            public void run() {
                // The fetch runs off the main thread; only the adapter swap and the watcher change
                // touch views, inside runOnUiThread.
                final ArrayList<SeriesModel> list = (ArrayList<SeriesModel>) viewModel.getSeries();
                runOnUiThread(() -> {
                    searchAdapter = new AdapterSearch(list, SeriesActivity.this, SeriesActivity.this);
                    liveSeriesRV.setAdapter(searchAdapter);
                    // Removing the previous watcher first keeps repeated opens of search from
                    // stacking several watchers on the field.
                    ed_search.removeTextChangedListener(searchWatcher);
                    searchWatcher = new SearchTextWatcher(SeriesActivity.this);
                    ed_search.addTextChangedListener(searchWatcher);
                    ed_search.requestFocus();
                });
            }
        };
        thread.start();
    }


    /**
     * Either "player" for the category list or "search"; onKeyDown switches on it.
     */
    private String mode="player";

    /**
     * Clearing `searchAdapter` matters: favorite() and playSeries() pick their model from the main
     * list only when it is null.
     */
    private void resetToPlayer() {
        mode="player";
        ed_search.setText("");
        ed_search.setVisibility(View.GONE);
        liveSeriesRV.setAdapter(adapter);
        searchAdapter=null;
        // Prefers the current series' category, so the list returns to the category that series
        // belongs to; otherwise it uses the category from the intent.
        String categoryId = series != null ? series.getCategoryId() : category.getCategoryId();
        viewModel.requestSeries(categoryId);
        loadCategory(categoryId);
    }
    private void loadCategory(String catId){
        Thread thread = new Thread(){
            @Override
            public void run() {
                // The lookup runs on this worker thread; a null result leaves the category and its
                // label as they were.
                final SeriesCategoriesModel c = viewModel.getSeriesCategory(catId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (c != null) {
                            category = c;
                            categoryName.setText(c.getCategoryName());
                        }
                    }
                });
            }
        };
        thread.start();
    }
    private void onSeriesListLoaded(List<SeriesModel> events) {
        Log.e("onSeriesSuccess","done, Count : "+events.size());
        seriesList.clear();
        seriesList.addAll(events);
        // A load that arrives while favoriteChanged is set, or before any series is current, skips
        // re-selection and clears the flag, so only one load is skipped per toggle.
        if (series != null && !favoriteChanged) {
            for (SeriesModel seriesModel : seriesList) {
                // Matched by series id, not by the model object.
                if (seriesModel.getSeriesId().equals(series.getSeriesId())) {
                    selectedIndex = seriesList.indexOf(seriesModel);
                    adapter.setSelectedPosition(selectedIndex);
                    Log.e("onSeriesSuccess","done, Count : "+events.size()+" position: "+selectedIndex);
                    Objects.requireNonNull(liveSeriesRV.getLayoutManager()).scrollToPosition(selectedIndex);
                    break;
                }
            }
        } else favoriteChanged=false;
        adapter.notifyDataSetChanged();

        // The count label shows the list on screen at every load.
        Thread thread = new Thread(){
            @Override
            public void run() {
                // The worker thread only posts back to the main thread; for example, 12 events
                // show "12 Series", and an empty list hides the label.
                runOnUiThread(() -> {
                    item_count.setVisibility(View.VISIBLE);
                    if (events.size()>0) item_count.setText(events.size()+" Series");
                    else item_count.setVisibility(View.GONE);
                });
            }
        };
        thread.start();
        // The current series and its cover are taken only on a load where no series was current
        // yet, using `selectedIndex`. When a series is already current, the method returns here.
        if (seriesList.size()>0) {
            if(series!=null){
                return;
            }
            // With selectedIndex still 0, a first load of 20 series makes item 0 current and shows
            // its cover.
            series = seriesList.get(selectedIndex);
            RequestOptions o = new RequestOptions().centerCrop()
                    .placeholder(R.drawable.icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            Glide.with(this)
                    .load(series.getCover()).apply(o).into(movieImage);

        }

    }

    /**
     * LOADING shows the spinner and hides both panels. ERROR hides the panels and the spinner.
     * SUCCESS with null data changes nothing.
     */
    private void onSeriesInfoChanged(Resource<SeriesInfo> liveData) {
        // A null resource is ignored.
        if (liveData != null) {
            switch (liveData.status) {
                case SUCCESS:
                    if (liveData.data != null) {
                        showSeriesInfo(liveData.data);
                        Log.e("karlTTT","SUCCESS");

                    }
                    break;
                case ERROR:
                    Log.e("karlTTT","ERROR");
                    progressInfo.setVisibility(View.GONE);
                    movieLinearInfo.setVisibility(View.GONE);
                    movieLinearInfo2.setVisibility(View.GONE);
                    break;

                case LOADING:
                    progressInfo.setVisibility(View.VISIBLE);
                    movieLinearInfo.setVisibility(View.GONE);
                    movieLinearInfo2.setVisibility(View.GONE);
                    Log.e("karlTTT","LOADING");
                    break;
            }
        }
    }

    private void showSeriesInfo(final SeriesInfo info) {
        progressInfo.setVisibility(View.GONE);
        movieLinearInfo.setVisibility(View.VISIBLE);
        movieLinearInfo2.setVisibility(View.VISIBLE);

        // All details come from the nested info object except the title, which is taken from the
        // current `series`.
        releasedate.setText(info.getInfo().getReleaseDate());
        name.setText(series.getName());
        genre.setText(info.getInfo().getGenre());
        plot.setText(info.getInfo().getPlot());
        cast.setText(info.getInfo().getCast());
        director.setText(info.getInfo().getDirector());
        // Stored even when empty; openTrailer then shows a toast instead of opening anything.
        trailerUrl = info.getInfo().getYoutubeTrailer();
        if (info.getInfo().getYoutubeTrailer()!=null && !info.getInfo().getYoutubeTrailer().isEmpty()) {
            trailer_btn.setVisibility(View.VISIBLE);
        } else {
            trailer_btn.setVisibility(View.GONE);
        }

        trailer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTrailer();
            }
        });
    }

    /**
     * Starts this screen for one category; onCreate reads the same "category" extra back as a
     * Parcelable.
     */
    public static void start2(Context context, SeriesCategoriesModel category) {
        Intent starter = new Intent(context, SeriesActivity.class);
        starter.putExtra("category", category);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 selects the phone layout, and 1 and 2 the TV layout; any other value sets no layout
        // before binding.
        int r_position = ZalApp.getDeviceType(this);
        switch (r_position) {
            case 0:
                setContentView(R.layout.activity_series_phone);
                break;
            case 1:
            case 2:
                setContentView(R.layout.activity_series_tv);
                break;
        }

        // Binding must follow setContentView, because it looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        session = ZalApp.getLocalSource();
        session.prepare();
        session.load();
        session.refresh();

        viewModel = ViewModelProviders.of(this).get(SeriesViewModel.class);
        // Observers are registered before the first request. LiveData delivers only once the
        // activity is started, so `adapter`, set further down, exists when onSeriesListLoaded
        // first runs.
        viewModel.getSeriesResult().observe(this, events -> onSeriesListLoaded(events));
        viewModel.getSeriesInfoResult().observe(this, events -> onSeriesInfoChanged(events));

        if (getIntent() != null) {
            category = getIntent().getParcelableExtra("category");
            viewModel.requestSeries(category.getCategoryId());
            loadCategory(category.getCategoryId());
        }
        // The adapter wraps seriesList itself, so onSeriesListLoaded only needs
        // notifyDataSetChanged.
        adapter = new AdapterSeries(SeriesActivity.this, seriesList, this);
        liveSeriesRV.setAdapter(adapter);
        // Keeps the screen awake and runs full screen; onWindowFocusChanged re-applies the
        // immersive flags whenever focus returns.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);



    }
    public void startPlayer(){
        Thread thread = new Thread(){
            @Override
            public void run() {
                // The category is looked up for the current series, not the intent's category, so
                // a series picked from search launches with its own category name.
                final SeriesCategoriesModel c = viewModel.getSeriesCategory(series.getCategoryId());
                runOnUiThread(() -> {
                    // No player is started when the category lookup returns null.
                    if (c != null) {
                        category = c;
                        categoryName.setText(c.getCategoryName());
                        // VodZalPlayer receives the ids, names and cover as extras under these
                        // keys.
                        Intent i=new Intent(SeriesActivity.this, VodZalPlayer.class);
                        i.putExtra("type","series");
                        i.putExtra("seriesId",series.getSeriesId());
                        i.putExtra("categoryId",series.getCategoryId());
                        i.putExtra("categoryName",c.getCategoryName());
                        i.putExtra("seriesName",series.getName());
                        i.putExtra("seriesImg",series.getCover());
                        startActivity(i);
                    }
                });
            }
        };
        thread.start();
    }
    @Override
    public void onSeriesSelected(SeriesModel w, int position) {
        // Selecting the series that is already current starts playback. Selecting a different one
        // only makes it current, loads its cover and requests its details.
        if (series.equals(w)) {
            startPlayer();
            // Posted so the refresh runs after the list's current layout pass.
            liveSeriesRV.post(() -> adapter.notifyDataSetChanged());
        } else {
            series = w;
            RequestOptions o = new RequestOptions().centerCrop()
                    .placeholder(R.drawable.icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            Glide.with(this)
                    .load(series.getCover()).apply(o).into(movieImage);
            Log.e("karlMsm","3");
            viewModel.requestSeriesInfo(series.getSeriesId().toString());
        }
    }


    /**
     * A null or empty trailer id ends with the same toast. Otherwise the id is appended to a
     * YouTube watch URL and handed to whatever app handles ACTION_VIEW.
     */
    void  openTrailer(){

        if (trailerUrl == null) {
            StyledToast.makeText(this,"No Youtube Trailer").show();
            return;
        } else if (TextUtils.isEmpty(trailerUrl)) {
            StyledToast.makeText(this,"No Youtube Trailer").show();
            return;
        }
        String url = "http://www.youtube.com/watch?v=" + trailerUrl;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish from touching views and the view model after the
        // screen is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onSeriesFocused(SeriesModel seriesModel, int position) {

        // Each focus change cancels the previous timer, so only a series that keeps focus for 300
        // ms becomes current. For example, scrolling past three rows within 200 ms requests
        // details for the last one only; the 100 ms ticks do nothing.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(300, 100) {
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish() {
                series = seriesModel;
                RequestOptions o = new RequestOptions().centerCrop()
                        .placeholder(R.drawable.icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH);
                Glide.with(SeriesActivity.this)
                        .load(seriesModel.getCover()).apply(o).into(movieImage);
                Log.e("karlMsm","2");
                viewModel.requestSeriesInfo(seriesModel.getSeriesId().toString());
            }
        }.start();
    }

    @Override
    public void onSeriesClick(SeriesModel w) {
        series = w;
        series = w;
        startPlayer();
        // Refreshes the search list rather than the main one.
        liveSeriesRV.post(() -> searchAdapter.notifyDataSetChanged());
    }

    @OnClick
    public void favorite() {
        if (seriesList.size() == 0) return;
        // The model comes from whichever list is on screen, at that adapter's selected position.
        SeriesModel model = null;
        if (searchAdapter == null) {
            model = seriesList.get(adapter.getSelectedPosition());
        } else {
            model = searchAdapter.getFilteredSeries().get(searchAdapter.getSelectedPosition());
        }

        if (model == null) return;
        // Set before the change so the next list load skips re-selecting the current series.
        favoriteChanged = true;
        // A favorite value of 1 marks a favorite, so the same action toggles: it removes when the
        // value is 1 and adds otherwise.
        if (model.getFavorite() == 1) {
            StyledToast.makeStyledText(this, "Series remove from favorite", 1, 3).show();
            viewModel.removeFavoriteSeries(model);
            // the favorites category ("-1") lists only favorites
            if (category.getCategoryId().equals("-1")){
                seriesList.remove(model);
                adapter.notifyDataSetChanged();
            }
        } else {
            StyledToast.makeStyledText(this, "Series added to favorite", 1, 3).show();
            viewModel.addFavoriteSeries(model);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys 1 to 4 and the matching colour keys run trailer (1, red), search (2, green),
        // favorite (3, yellow) and play (4, blue).
        switch (keyCode) {
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_PROG_RED:
                openTrailer();
                return true;
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_PROG_BLUE:
                playSeries();
                return true;
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_PROG_GREEN:
                showSearch();
                return true;
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_PROG_YELLOW:
                favorite();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                // wrap from the first item to the last
                switch (mode) {
                    case "player":
                        // Wrapping happens only in player mode. For example, with 10 series, Up on
                        // item 0 selects item 9 and consumes the key; other positions and search
                        // mode fall through to default focus movement.
                        if(adapter.getSelectedPosition()==0){
                            adapter.setSelectedPosition(seriesList.size()-1);
                            liveSeriesRV.getLayoutManager().scrollToPosition(seriesList.size()-1);
                            adapter.notifyDataSetChanged();
                            return true;
                        }
                        break;
                    case "search":break;
                }

                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // wrap from the last item to the first
                switch (mode) {
                    case "player":
                        // This mirrors Up: Down on the last item, such as item 9 of 10, selects
                        // item 0.
                        if(adapter.getSelectedPosition()==seriesList.size()-1){
                            adapter.setSelectedPosition(0);
                            liveSeriesRV.getLayoutManager().scrollToPosition(0);
                            adapter.notifyDataSetChanged();
                            return true;
                        }
                        break;
                    case "search":break;
                }

                break;
            case KeyEvent.KEYCODE_BACK:
                switch (mode) {

                    // Back in search restores the category list instead of leaving the screen; in
                    // player mode it falls through to default handling.
                    case "search":resetToPlayer();return true;

                }

                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied on each focus gain so the system bars stay hidden after returning to this
        // window.
        if (hasFocus) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
    @OnClick
    public void playSeries() {
        if (seriesList.size() == 0) return;
        SeriesModel model = null;
        // The model is chosen the same way as in favorite(). onSeriesSelected then plays it if it
        // is already current, and otherwise makes it current.
        if (searchAdapter == null) {
            model = seriesList.get(adapter.getSelectedPosition());
        } else {
            model = searchAdapter.getFilteredSeries().get(searchAdapter.getSelectedPosition());
        }

        if (model == null) return;
        onSeriesSelected(model, 1);
    }
}

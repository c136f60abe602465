/*
 * Shows recently added content for one type at a time: live, movie or series. Three tab layouts
 * carry their type as a view tag. Focusing or clicking a tab calls showType, which swaps the
 * observed LiveData from SeriesViewModel, and onUpdatesLoaded then refills the list shared with
 * AdapterLastUpdate. Clicking an item builds a stream URL from the session and the item type and
 * plays it with PlayerExo. onKeyDown turns the tabs' focusability on or off so that D-pad up and
 * down stay inside the list.
 */
package app.dream.com.ui.lastUpdate;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;
import app.dream.com.data.model.lastUpdateModel;
import app.dream.com.repository.local.AccountSession;
import app.dream.com.ui.SeriesViewModel;
import app.dream.com.ui.exo.PlayerExo;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.plustvnew.app.R;

import java.util.ArrayList;
import java.util.List;

public class LastUpdateActivity extends AppCompatActivity implements AdapterLastUpdate.OnItemClickListener {

    @BindView(R.id.iconsLayout)
    LinearLayout iconsLayout;
    @BindView(R.id.linearLive)
    LinearLayout linearLive;
    @BindView(R.id.liveImage)
    ImageView liveImage;
    @BindView(R.id.linearMovies)
    LinearLayout linearMovies;
    @BindView(R.id.moviesImage)
    ImageView moviesImage;
    @BindView(R.id.linearSeries)
    LinearLayout linearSeries;
    @BindView(R.id.seriesImage)
    ImageView seriesImage;
    @BindView(R.id.last_update_rv)
    RecyclerView laRecyclerView;
    @BindView(R.id.last_update_title)
    TextView last_update_title;
    @BindView(R.id.loginLoadingView)
    ProgressBar loginLoadingView;
    @BindView(R.id.seriesText)
    TextView seriesText;
    @BindView(R.id.moviesText)
    TextView moviesText;
    @BindView(R.id.liveText)
    TextView liveText;

    private AdapterLastUpdate adapter;
    private SeriesViewModel viewModel;
    AccountSession session;

    /**
     * Type shown first. Its value must be one of the tab tags set in onCreate.
     */
    private String currentType = "series";


    /**
     * Shared with the adapter and refilled in place, so the adapter always sees this same list
     * object.
     */
    private List<lastUpdateModel> updates = new ArrayList<>();
    /**
     * The LiveData being observed now. showType keeps it so its observer can be removed before
     * switching type.
     */
    private LiveData<List<lastUpdateModel>> shownUpdates;

    /**
     * Builds an HTML font tag. For example, colorText("ADD", "#D8A006") gives <font
     * color=#D8A006>ADD</font>.
     */
    private String colorText(String s, String color) {
        return "<font color=" + color + ">" + s + "</font>";
    }

    /**
     * Clears and refills the shared list instead of replacing it, because the adapter holds this
     * exact object. Then it jumps to the top so a new type starts at its first item.
     */
    private void onUpdatesLoaded(List<lastUpdateModel> lastUpdateModels) {

                Log.e("updateType",String.valueOf(lastUpdateModels.size()));
        loginLoadingView.setVisibility(View.GONE);
        updates.clear();
        adapter.notifyDataSetChanged();
        updates.addAll(lastUpdateModels);
        adapter.notifyDataSetChanged();
        laRecyclerView.scrollToPosition(0);

    }

    /** Shows one type: the list that was shown before loses its observer, so only this type fills the list. */
    private void showType(String type) {
        if (shownUpdates != null) shownUpdates.removeObservers(this);
        shownUpdates = viewModel.getLastUpdates(type);
        shownUpdates.observe(this, seriesEntities -> onUpdatesLoaded(seriesEntities));
    }

    /** Focus or click on a tab loads that tab's type. */
    private void bindTypeTab(LinearLayout tab, ImageView icon, TextView text) {

        tab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loginLoadingView.setVisibility(View.VISIBLE);
                    // The tag is the type key passed to getLastUpdates. Because showType drops the
                    // previous observer, repeated focus or click events still leave only one
                    // observer.
                    showType(v.getTag().toString());
                }
            }
        });

        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginLoadingView.setVisibility(View.VISIBLE);
                showType(v.getTag().toString());

            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 0 uses the phone layout, 1 and 2 the TV layout
        switch (ZalApp.getDeviceType(this)) {
            case 0:
                setContentView(R.layout.activity_last_update_phone);
                break;
            case 1:
            case 2:
                setContentView(R.layout.activity_last_update_tv);
                break;
        }

        ButterKnife.bind(this);

        viewModel = new ViewModelProvider(this).get(SeriesViewModel.class);
        session = ZalApp.getLocalSource();
        session.getUsername();
        session.getPassword();

        loginLoadingView.setVisibility(View.VISIBLE);
        // The adapter is created after this call. That works because LiveData delivers values only
        // once the activity is started.
        showType(currentType);


        adapter = new AdapterLastUpdate(this, updates, this);
        laRecyclerView.setAdapter(adapter);
        ZalApp.getDatabase();


        // These tags are the type keys for getLastUpdates and match the item types handled in
        // onItemClick.
        linearLive.setTag("live");
        linearMovies.setTag("movie");
        linearSeries.setTag("series");

        bindTypeTab(linearLive, liveImage, liveText);
        bindTypeTab(linearMovies, moviesImage, moviesText);
        bindTypeTab(linearSeries, seriesImage, seriesText);


        // If the series tab takes focus, its focus listener calls showType("series") again. The
        // previous observer is replaced, so updates are not delivered twice.
        linearSeries.requestFocus();

        String lastWord = colorText("Last", "#FFFFFF");
        String addWord = colorText("ADD", "#D8A006");


        // Renders "Last ADD" with each word in its own colour.
        last_update_title.setText(Html.fromHtml(lastWord + " " + addWord));


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        View v = getCurrentFocus();


        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:

                // the type tabs are not focusable while a list item has focus
                if (v != null) {
                    // When a list card has focus, all three tabs stop being focusable, so up and
                    // down move only between cards. From any other view they stay focusable.
                    linearSeries.setFocusable(!(v.getId() == R.id.linear_series_category_item));
                    linearSeries.setFocusableInTouchMode(!(v.getId() == R.id.linear_series_category_item));
                    linearLive.setFocusable(!(v.getId() == R.id.linear_series_category_item));
                    linearLive.setFocusableInTouchMode(!(v.getId() == R.id.linear_series_category_item));
                    linearMovies.setFocusable(!(v.getId() == R.id.linear_series_category_item));
                    linearMovies.setFocusableInTouchMode(!(v.getId() == R.id.linear_series_category_item));
                }
                break;

            // Any other key makes the tabs focusable again, so left, right or select can reach
            // them.
            default:
                linearSeries.setFocusable(true);
                linearSeries.setFocusableInTouchMode(true);

                linearLive.setFocusable(true);
                linearLive.setFocusableInTouchMode(true);

                linearMovies.setFocusable(true);
                linearMovies.setFocusableInTouchMode(true);
                break;
        }

        // Returns super's result, so the key is still handled normally after focusability changes.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(lastUpdateModel item) {

        String url = "";


        Log.e("adsfsdf", item.getType());
        switch (item.getType()) {
            case "series":
                url = session.getBaseUrl() + "/series/" + session.getUsername() + "/" + session.getPassword() + "/" + item.getId() + "." + item.getContainer();
                break;
            case "live":
                url = session.getBaseUrl() + "/live/" + session.getUsername() + "/" + session.getPassword() + "/" + item.getId() + ".ts";

                break;
            case "movie":
                url = session.getBaseUrl() + "/movie/" + session.getUsername() + "/" + session.getPassword() + "/" + item.getId() + "." + item.getContainer();

                break;
            default:
                return;
        }

        PlayerExo.play(this, url, item.getName());

    }
}

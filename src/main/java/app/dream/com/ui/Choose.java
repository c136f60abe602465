/*
 * Runs the app's home screen: a row of tiles (live, movies, series, radio, last update, settings).
 * The category lists, settings panel, help page and category-lock editor under them are shown and
 * hidden by click handlers and by the D-pad logic in onKeyDown. Category data flows one way:
 * ChooseViewModel's LiveData lists are observed in onCreate, copied into the field lists, and the
 * adapters are told to redraw. The string menuState, together with which panels are visible and
 * which tile has focus, is the screen state that BACK, LEFT and RIGHT read and change. Settings,
 * the lock password, the player choice and the account details come from the AccountSession in
 * prefs, and a time-tick receiver keeps the clock current between onStart and onStop.
 */
package app.dream.com.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;
import app.dream.com.repository.local.AccountSession;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;
import app.dream.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.dream.com.data.model.seriesCategory.SeriesCategoriesModel;
import app.dream.com.ui.lastUpdate.LastUpdateActivity;
import app.dream.com.ui.live.subMenu.AdapterCategories;
import app.dream.com.ui.login.Login;
import app.dream.com.ui.newLive.NewLiveActivity;
import app.dream.com.ui.vod.movies.AdapterMoviesCategories;
import app.dream.com.ui.vod.movies.MoviesActivity;
import app.dream.com.ui.vod.series.AdapterSeriesCategories;
import app.dream.com.ui.vod.series.SeriesActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.plustvnew.app.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Home screen that switches between the main tiles, the live/movie/series category lists,
 * settings, help and the category-lock editor. menuState decides what BACK and the D-pad keys do:
 * "choose", "customize_settings", "help" and "sub_menu_cat" are set here.
 */
public class Choose extends AppCompatActivity implements AdapterSeriesCategories.SeriesCategoryListener, AdapterCategories.OnCategoryClickListener, AdapterMoviesCategories.MovieCategoryListener {

    /**
     * Either "mobile" or "tv", set in onCreate from ZalApp.getDeviceType; the dialogs use it to
     * pick between phone and TV layouts and widths.
     */
    public String deviceType;
    @BindView(R.id.RadioImage)
    ImageView RadioImage;
    @BindView(R.id.tv_lock_category)
    TextView tv_lock_category;
    @BindView(R.id.tv_password)
    TextView tv_password;
    @BindView(R.id.tv_mac)
    TextView tv_mac;
    @BindView(R.id.tv_OS_Version)
    TextView tv_OS_Version;
    @BindView(R.id.tv_device)
    TextView tv_device;
    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.tv_expireDate)
    TextView tv_expireDate;
    @BindView(R.id.tv_App_Version)
    TextView tv_App_Version;
    @BindView(R.id.switchEpg)
    Switch switchEpg, switchTVguide;
    /**
     * Created anew in each onStart and unregistered in onStop, so it is registered only while the
     * activity is started.
     */
    BroadcastReceiver timeTickReceiver;
    @BindView(R.id.lastupdateImage)
    ImageView lastupdateImage;
    @BindView(R.id.newPlayer)
    Switch newPlayer;
    /**
     * Assigned in onCreate after the adapters and observers are set up; every settings toggle,
     * dialog check and sign-out reads or writes through it.
     */
    AccountSession prefs;
    @BindView(R.id.help_View)
    ConstraintLayout help_View;
    @BindView(R.id.categoryLayoutMenu)
    ConstraintLayout categoryLayoutMenu;
    @BindView(R.id.customizeSettingsView)
    ConstraintLayout customizeSettingsView;
    @BindView(R.id.tv_Date)
    TextView tv_Date;
    @BindView(R.id.first_layout_help)
    LinearLayout first_layout_help;
    @BindView(R.id.linearReboot)
    LinearLayout linearReboot, linearShowEPG;
    @BindView(R.id.linearClearDisk)
    LinearLayout linearClearDisk;
    @BindView(R.id.linearAspectRatio)
    LinearLayout linearAspectRatio;
    @BindView(R.id.chooseFr)
    FrameLayout chooseFr;
    @BindView(R.id.liveImage)
    ImageView liveImage;
    @BindView(R.id.movieImage)
    ImageView movieImage;
    @BindView(R.id.seriesImage)
    ImageView seriesImage;
    @BindView(R.id.settingImage)
    ImageView settingImage;
    @BindView(R.id.tv_help)
    TextView tv_help;
    @BindView(R.id.checkboxEPG)
    CheckBox checkboxEPG, checkboxReboot;
    @BindView(R.id.linearSetting)
    LinearLayout linearSetting;
    @BindView(R.id.linearLastUpdate)
    LinearLayout linearLastUpdate;
    @BindView(R.id.linearRadio)
    LinearLayout linearRadio;
    @BindView(R.id.current_time)
    TextView current_time;
    @BindView(R.id.current_date)
    TextView current_date;
    @BindView(R.id.linearLive)
    LinearLayout linearLive;
    @BindView(R.id.rv_categoryS)
    RecyclerView rv_categoryS;
    @BindView(R.id.movies)
    LinearLayout movies;
    @BindView(R.id.series)
    LinearLayout series;
    /**
     * Attached only to rv_categoryS in onCreate.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Copied from prefs once in onCreate and shown on the help page.
     */
    private String userName, password;

    @BindView(R.id.liveCategoriesRV)
    RecyclerView liveCategoriesRV;
    @BindView(R.id.seriesCategoriesRV)
    RecyclerView seriesCategoriesRV;
    @BindView(R.id.vodCategoriesRV)
    RecyclerView vodCategoriesRV;

    @BindView(R.id.horizontalScrollView)
    CustomHorizontalScrollView horizontalScrollView;

    @BindView(R.id.liveCategoriesLO)
    LinearLayout liveCategoriesLO;
    @BindView(R.id.seriesCategoriesLO)
    LinearLayout seriesCategoriesLO;
    @BindView(R.id.vodCategoriesLO)
    LinearLayout vodCategoriesLO;

    /**
     * One instance serves both liveCategoriesRV and rv_categoryS; showSubMenuCategories switches
     * it into lock-editor mode and BACK in onKeyDown switches it out again.
     */
    private AdapterCategories liveCategoriesAdapter;
    private AdapterSeriesCategories seriesCategoriesAdapter;
    private AdapterMoviesCategories moviesCategoriesAdapter;
    ChooseViewModel viewModel;
    /**
     * LEFT and RIGHT tile navigation runs only while this is "choose"; for the other values BACK
     * goes up one level instead of leaving the activity.
     */
    private String menuState = "choose";

    /**
     * Every live category last delivered by the view model, locked ones included.
     * visibleLiveCategories is the list the adapter shows: it holds either the unlocked subset or,
     * in the lock editor, all of them.
     */
    private ArrayList<LiveCategoryModel> liveCategories = new ArrayList<>();
    private ArrayList<LiveCategoryModel> visibleLiveCategories = new ArrayList<>();

    /**
     * Both formats use an English locale, so month names and digits do not follow the device
     * language; the time reads like 09:05, and the date as a two-digit day, the full month name
     * and a four-digit year.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", new Locale("en"));
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("en"));

    /**
     * Refilled in place rather than replaced, so the list object passed to each adapter in
     * onCreate is the one that gets updated.
     */
    private List<MoviesCategoriesModel> moviesCategories = new ArrayList<>();
    private List<SeriesCategoriesModel> seriesCategories = new ArrayList<>();


    /**
     * Deletes depth first: every entry of a directory is removed before the directory itself,
     * because File.delete cannot remove a directory that still has entries. The first failure
     * stops the walk and returns false, leaving the remaining entries in place. A null file, or a
     * path that is neither a file nor a directory (for example one that no longer exists), returns
     * false without touching anything.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) { // Check if it's a directory
            String[] entries = file.list();
            for (int i = 0; i < entries.length; i++) { // Iterate through entries
                if (!deleteRecursively(new File(file, entries[i]))) { // Recursively delete sub-entries
                    return false; // Return false if deletion fails at any level
                }
            }
            return file.delete(); // Delete the directory itself
        } else if (file != null && file.isFile()) { // Check if it's a regular file
            return file.delete(); // Delete the file
        }
        return false; // If it's neither a file nor a directory or if file is null
    }


    /**
     * Converts density-independent pixels to pixels, rounding half up by adding 0.5 before the
     * cast: at density 1.5, 450 dp gives 675.0 + 0.5 = 675.5, cast to 675; at density 2.0 it gives
     * 900.
     */
    private int dpToPx(int dp) {
        float displayMetrics = getResources().getDisplayMetrics().density;
        return (int) ((dp * displayMetrics) + 0.5f);
    }

    /**
     * Takes Unix seconds, multiplies by 1000 for milliseconds and formats the day as yyyy-MM-dd in
     * the device's default time zone. A value of 86400 lands one day after the epoch, but the
     * calendar day shown can shift by one in zones far from UTC.
     */
    private String timestampToDate(long unixSeconds) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(unixSeconds * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        return sdf.format(cal.getTime());
    }

    /**
     * Shows the five tiles again and hides the settings panel. BACK from "customize_settings" ends
     * here, and the state goes back to "choose" so that LEFT and RIGHT tile navigation works
     * again.
     */
    private void showMainMenu() {
        linearLive.setVisibility(View.VISIBLE);
        movies.setVisibility(View.VISIBLE);
        series.setVisibility(View.VISIBLE);
        linearLastUpdate.setVisibility(View.VISIBLE);
        linearSetting.setVisibility(View.VISIBLE);
        menuState = "choose";
        customizeSettingsView.setVisibility(View.GONE);
    }

    /**
     * Returns from help to the settings panel. It sets menuState to "customize_settings", so the
     * next BACK goes back to the tiles.
     */
    private void showSettingsMenu() {
        customizeSettingsView.setVisibility(View.VISIBLE);
        help_View.setVisibility(View.GONE);
        menuState = "customize_settings";
        tv_help.requestFocus();
    }

    /**
     * Sets low profile, hidden navigation and hidden status bar with IMMERSIVE_STICKY, so a swipe
     * shows the bars briefly and they hide again by themselves. LAYOUT_STABLE and
     * LAYOUT_HIDE_NAVIGATION keep the content laid out as if the bars were gone. Called from
     * onStart.
     */
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN     // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

    }

    /**
     * Ignores the update while the lock editor is open, so the list being edited is not refiltered
     * under the user. Otherwise it stores the full list and rebuilds the visible one from
     * categories whose isLocked flag is not 1. Example: three categories flagged 0, 1 and 0 give
     * two visible rows.
     */
    private void updateLiveCategories(List<LiveCategoryModel> categories) {
        if (liveCategoriesAdapter.getLockEnabled()) return;

        liveCategories.clear();
        liveCategories.addAll(categories);
        visibleLiveCategories.clear();
        for (LiveCategoryModel category : liveCategories) {
            if (category.getIsLocked() != 1) {
                visibleLiveCategories.add(category);
            }
        }
        liveCategoriesAdapter.notifyDataSetChanged();
    }

    /**
     * Movie and series lists are copied as given, without the lock filtering used for live
     * categories.
     */
    private void updateMoviesCategories(List<MoviesCategoriesModel> categories) {
        moviesCategories.clear();
        moviesCategories.addAll(categories);
        moviesCategoriesAdapter.notifyDataSetChanged();
    }

    private void updateSeriesCategories(List<SeriesCategoriesModel> categories) {
        seriesCategories.clear();
        seriesCategories.addAll(categories);
        seriesCategoriesAdapter.notifyDataSetChanged();
    }

    /**
     * Reuses the phone or TV password layout and turns it into a change form: the header text is
     * set, the new and confirm fields are made visible, and focus starts in the old-password
     * field. The views are looked up in the show listener, once the dialog's content exists.
     */
    private void showChangePasswordDialog() {
        View promptsView;

        if (deviceType.equals("mobile")) {
            promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_change_pass_phone, null);
        } else {
            promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_change_pass_tv, null);
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setOnShowListener(dialog -> {

            final TextView textHeader = promptsView.findViewById(R.id.text_header);
            final EditText oldPass = promptsView.findViewById(R.id.et_pass);
            final EditText newPass = promptsView.findViewById(R.id.et_new_pass);
            final EditText newPassConfirm = promptsView.findViewById(R.id.et_confirm_pass);
            final TextView tvClose = promptsView.findViewById(R.id.tv_close);
            final TextView tvOk = promptsView.findViewById(R.id.tv_ok);

            textHeader.setText("Change password");

            oldPass.setHint("Old Password");
            newPass.setVisibility(View.VISIBLE);
            newPassConfirm.setVisibility(View.VISIBLE);

            oldPass.requestFocus();

            // Only TV dialogs get a fixed width of 450 dp; phone dialogs keep the default size.
            if (!deviceType.equals("mobile")) {
                alertDialog.getWindow().setLayout(dpToPx(450), ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Checks run in order, and the first failure sets an error on its field and shows a
            // toast. The failures are: an old password shorter than 3, an old password different
            // from the stored one, a new password shorter than 4, and a confirmation that does not
            // match. Only when all pass is the new value saved and the dialog closed. Example:
            // with stored "0000", old "0000" and new "12", it stops at the length check and saves
            // nothing.
            tvOk.setOnClickListener(v -> {
                String text = oldPass.getText().toString();
                Boolean status = true;
                Toast toast;

                // The first test is redundant, since any length under 3 is rejected. A 3-character
                // old password is accepted.
                if (text.length() == 0 || text.length() < 3) {
                    oldPass.setError("please write password");
                    status = false;
                    toast = Toast.makeText(this, "please write password", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (!(prefs.getLockPassword().equals(oldPass.getText().toString()))) {
                    oldPass.setError("wrong password");
                    status = false;
                    toast = Toast.makeText(this, "wrong password", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (newPass.getText().length() < 4) {
                    String msg = "The new password must be at least four letters";
                    status = false;
                    newPass.setError(msg);
                    toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
                    toast.show();
                } else if (!newPass.getText().toString().equals(newPassConfirm.getText().toString())) {
                    String msg = "The password is not match";
                    status = false;
                    newPassConfirm.setError(msg);
                    toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
                    toast.show();
                }
                if (status) {
                    prefs.setLockPassword(newPass.getText().toString());
                    Toast.makeText(this, "Password successfully changed", Toast.LENGTH_LONG).show();
                    alertDialog.dismiss();
                }
            });
            // Cancel closes the dialog without saving.
            tvClose.setOnClickListener(v -> dialog.cancel());
        });
        alertDialog.show();
    }

    /**
     * Builds the player picker; the current choice from AccountSession.getPlayerType gets its
     * check image and the focus.
     */
    private void showChangePlayerDialog() {
        View promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_change_player, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setOnShowListener(dialog -> {

            final LinearLayout tvVlc = promptsView.findViewById(R.id.tv_vlc);
            final ImageView img_vlc = promptsView.findViewById(R.id.img_vlc);
            final LinearLayout tvExo = promptsView.findViewById(R.id.tv_exo);
            final ImageView img_exo = promptsView.findViewById(R.id.img_exo);
            final LinearLayout tvIjk = promptsView.findViewById(R.id.tv_ijk);
            final ImageView img_ijk = promptsView.findViewById(R.id.img_ijk);

            // Phones get 350 dp and TVs 450 dp. On TVs the VLC and Exo rows are also made
            // focusable, including in touch mode, so the D-pad can land on them.
            if (deviceType.equals("mobile")) {
                alertDialog.getWindow().setLayout(dpToPx(350), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                alertDialog.getWindow().setLayout(dpToPx(450), ViewGroup.LayoutParams.WRAP_CONTENT);
                tvVlc.setFocusable(true);
                tvVlc.setFocusableInTouchMode(true);
                tvExo.setFocusable(true);
                tvExo.setFocusableInTouchMode(true);
            }

            // Each row saves its player's type: VLC 2, Exo 1 and Ijk 3.
            tvVlc.setOnClickListener(new VlcPlayerChoiceListener(this, alertDialog));
            tvExo.setOnClickListener(new ExoPlayerChoiceListener(this, alertDialog));
            tvIjk.setOnClickListener(new IjkPlayerChoiceListener(this, alertDialog));

            // A value other than 1, 2 or 3 leaves the check images as the layout defines them and
            // requests focus on no row.
            int playerType = AccountSession.getPlayerType();

            if (playerType == 2) {
                img_vlc.setVisibility(View.VISIBLE);
                img_exo.setVisibility(View.GONE);
                img_ijk.setVisibility(View.GONE);
                tvVlc.requestFocus();
            } else if (playerType == 1) {
                img_vlc.setVisibility(View.GONE);
                img_ijk.setVisibility(View.GONE);
                img_exo.setVisibility(View.VISIBLE);
                tvExo.requestFocus();
            } else if (playerType == 3) {
                img_vlc.setVisibility(View.GONE);
                img_exo.setVisibility(View.GONE);
                img_ijk.setVisibility(View.VISIBLE);
                tvIjk.requestFocus();
            }
        });
        alertDialog.show();
    }

    /**
     * Asks for the current lock password before opening the category-lock editor. It inflates the
     * same layout as the change-password dialog but reads only the first field. The same two
     * checks apply: at least 3 characters, and equal to the stored password. On success
     * showSubMenuCategories runs before the dialog is dismissed.
     */
    private void showCategoryLockDialog() {
        View promptsView;

        if (deviceType.equals("mobile")) {
            promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_change_pass_phone, null);
        } else {
            promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_change_pass_tv, null);
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setOnShowListener(dialog -> {

            final EditText oldPass = promptsView.findViewById(R.id.et_pass);
            final TextView tvClose = promptsView.findViewById(R.id.tv_close);
            final TextView tvOk = promptsView.findViewById(R.id.tv_ok);

            oldPass.requestFocus();

            if (!deviceType.equals("mobile"))
                alertDialog.getWindow().setLayout(dpToPx(450), ViewGroup.LayoutParams.WRAP_CONTENT);

            tvOk.setOnClickListener(v -> {
                String text = oldPass.getText().toString();
                Boolean status = true;
                Toast toast;

                if (text.length() == 0 || text.length() < 3) {
                    oldPass.setError("please write password");

                    status = false;
                    toast = Toast.makeText(this, "please write password", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (!(prefs.getLockPassword().equals(oldPass.getText().toString()))) {
                    oldPass.setError("wrong password");
                    status = false;
                    toast = Toast.makeText(this, "wrong password", Toast.LENGTH_SHORT);
                    toast.show();
                }

                if (status) {
                    showSubMenuCategories();
                    alertDialog.dismiss();
                }

            });
            tvClose.setOnClickListener(v -> dialog.cancel());

        });
        alertDialog.show();
    }

    /**
     * Returns a tile to rest, with no elevation and normal scale, over 200 ms. On a tile already
     * at rest the animation changes nothing visible.
     */
    private void animateUnfocus(View view) {
        // Define animations to return to original state
        ObjectAnimator elevation = ObjectAnimator.ofFloat(view, "elevation", 0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f);

        // Set animation duration to 200 milliseconds
        elevation.setDuration(200);
        scaleX.setDuration(200);
        scaleY.setDuration(200);

        // Combine animations into an animator set
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(elevation).with(scaleX).with(scaleY);
        animatorSet.start();
    }

    /**
     * Raises a tile to elevation 20 and 120% scale. The key handlers and hideAllMenus undo it with
     * animateUnfocus when the highlight moves to another tile.
     */
    private void animateFocus(View view) {
        // Define animations
        ObjectAnimator elevation = ObjectAnimator.ofFloat(view, "elevation", 20f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.2f);

        // Set animation duration to 200 milliseconds
        elevation.setDuration(200);
        scaleX.setDuration(200);
        scaleY.setDuration(200);

        // Combine animations into an animator set
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(elevation).with(scaleX).with(scaleY);
        animatorSet.start();
    }

    /**
     * Opens the lock editor. The adapter is switched to "sub_menu_cat" mode with lock toggling on,
     * and the visible list is refilled with every category, locked ones included, so they can be
     * unlocked. While lock mode is on, updateLiveCategories drops view model updates; BACK in
     * onKeyDown reverses all of this and refilters.
     */
    private void showSubMenuCategories() {
        customizeSettingsView.setVisibility(View.GONE);
        menuState = "sub_menu_cat";
        liveCategoriesAdapter.setCurrentView("sub_menu_cat");
        liveCategoriesAdapter.setLockEnabled(true);
        visibleLiveCategories.clear();
        visibleLiveCategories.addAll(liveCategories);
        liveCategoriesAdapter.notifyDataSetChanged();
        categoryLayoutMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the help page each time it opens, so the values reflect prefs at that moment. The
     * state becomes "help", so BACK returns to the settings panel.
     */
    private void showHelpInfo() {
        help_View.setVisibility(View.VISIBLE);
        customizeSettingsView.setVisibility(View.GONE);
        menuState = "help";
        tv_App_Version.setText("1.3.0");

        tv_userName.setText(userName);
        tv_password.setText(password);
        // The expiry is kept as a decimal string of Unix seconds; when it is null, the date field
        // keeps whatever it showed before.
        String exp_date = prefs.getExpireDate();
        if (exp_date != null) {
            long timestamp = Long.parseLong(exp_date);
            tv_Date.setText(timestampToDate(timestamp));

        }
        // The OS text joins the device model and the Android release; the manufacturer goes in its
        // own field.
        String oS_Version = Build.MODEL + " - " + Build.VERSION.RELEASE;
        tv_OS_Version.setText(oS_Version);
        String device = Build.MANUFACTURER;
        tv_device.setText(device);
        tv_mac.setText(prefs.getMacAddress());
    }


    /**
     * Opens the series screen for the chosen category.
     */
    @Override
    public void onSeriesCategoryClick(SeriesCategoriesModel category) {
        SeriesActivity.start2(this, category);
    }

    @OnClick
    void ChangePassword() {
        showChangePasswordDialog();
    }

    @OnClick
    void ChangePlayer() {
        showChangePlayerDialog();
    }

    @Override
    public void onCategoryFocused(LiveCategoryModel category) {
    }

    /**
     * Opens the live screen for the clicked category; the position is not used here.
     */
    @Override
    public void onCategoryClicked(LiveCategoryModel category, int position) {
        NewLiveActivity.start(this, category);
    }

    /**
     * Clears the stored account data and the view model's data, then opens Login and finishes this
     * activity, so BACK from Login does not return to the home screen.
     */
    @OnClick
    void SignOut() {
        prefs.clear();
        viewModel.clearData();

        startActivity(new Intent(this, Login.class));
        finish();
    }


    /**
     * Opens the system app details page for this package, addressed by a package: URI.
     */
    @OnClick
    public void appInfo() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
    }

    @Override
    public void onLiveCategoryIndexSelected(int index) {
    }

    /**
     * The lock editor is always reached through the password dialog.
     */
    @OnClick
    void categoryLock() {
        showCategoryLockDialog();
    }


    /**
     * Clears only the app cache directory, recursively; if an exception is thrown, the toast is
     * skipped.
     */
    @OnClick
    void clearDisk() {
        try {
            deleteRecursively(getCacheDir());
            Toast.makeText(this, "Disk Cleared", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
        }
    }

    @OnClick
    void goLastUpdate() {
        startActivity(new Intent(this, LastUpdateActivity.class));
    }

    /**
     * Closes any open panel and resets its tile first, so afterwards only the live list and the
     * live tile are highlighted.
     */
    @OnClick
    void liveImageClick() {
        hideAllMenus();


        // Show live categories layout and apply animation
        liveCategoriesLO.setVisibility(View.VISIBLE);
        animateFocus(liveImage); // Apply animation to live image
        // Posted to the list's queue, so the refresh runs after the visibility change rather than
        // during this click.
        liveCategoriesRV.post(() -> liveCategoriesAdapter.notifyDataSetChanged());
    }

    @OnClick
    void movieImageClick() {
        // Same order as liveImageClick: close the other panels, open the movie list, and refresh
        // it once it is visible.
        hideAllMenus();

        // Show vod categories layout and apply animation
        vodCategoriesLO.setVisibility(View.VISIBLE);
        animateFocus(movieImage); // Apply animation to movie image
        vodCategoriesRV.post(() -> moviesCategoriesAdapter.notifyDataSetChanged());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getDeviceType 0 selects the phone layout, and 1 or 2 the TV layout; the choice also sets
        // the deviceType field. ButterKnife.bind has to follow setContentView so the annotated
        // fields find their views.
        int deviceType = ZalApp.getDeviceType(this);
        switch (deviceType) {
            case 0:
                this.deviceType = "mobile";
                setContentView(R.layout.activity_choose_phone);
                break;
            case 1:
            case 2:
                this.deviceType = "tv";
                setContentView(R.layout.activity_choose_tv);
                break;
        }
        ButterKnife.bind(this);

        // Shows the clock at once, because the tick receiver updates it only when the minute
        // changes.
        current_time.setText(timeFormat.format(new Date()));
        current_date.setText(dateFormat.format(new Date()));

        // The observers are registered before the adapters below exist. This works because
        // LiveData calls an observer only once its owner is started, which happens after onCreate
        // returns.
        viewModel = ViewModelProviders.of(this).get(ChooseViewModel.class);
        viewModel.getLiveCategories().observe(this, this::updateLiveCategories);
        viewModel.getMoviesCategories().observe(this, this::updateMoviesCategories);
        viewModel.getSeriesCategories().observe(this, this::updateSeriesCategories);

        layoutManager = new LinearLayoutManager(this);

        seriesCategoriesRV.setHasFixedSize(true);
        seriesCategoriesAdapter = new AdapterSeriesCategories(this, seriesCategories, this);
        seriesCategoriesRV.setAdapter(seriesCategoriesAdapter);

        liveCategoriesRV.setHasFixedSize(true);
        // The live adapter gets the filtered list, not the full one.
        liveCategoriesAdapter = new AdapterCategories(this, visibleLiveCategories, 0, this);
        liveCategoriesRV.setAdapter(liveCategoriesAdapter);

        vodCategoriesRV.setHasFixedSize(true);
        moviesCategoriesAdapter = new AdapterMoviesCategories(this, moviesCategories, this);
        vodCategoriesRV.setAdapter(moviesCategoriesAdapter);

        rv_categoryS.setLayoutManager(layoutManager);
        rv_categoryS.setHasFixedSize(true);
        // The same live adapter instance is attached here too, so both lists show
        // visibleLiveCategories and react to the same notifications.
        rv_categoryS.setAdapter(liveCategoriesAdapter);


        // Keeps the screen on and sets fullscreen and translucent navigation at window level;
        // hideSystemUi in onStart adds the view-level flags.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = ZalApp.getLocalSource();

        // Gives the lock a default password of "0000" on first run, so the lock and change dialogs
        // always have a value to compare against.
        if (prefs.getLockPassword() == null)
            prefs.setLockPassword("0000");

        userName = prefs.getUserName();
        password = prefs.getPassword();

        animateFocus(liveImage);

        String exp_date = prefs.getExpireDate();

        if (exp_date != null) {
            long timestamp = Long.parseLong(exp_date);
            tv_expireDate.setText(timestampToDate(timestamp));
        }

        // Each listener is attached before the stored value is applied, so loading a stored true
        // also writes it back once through the listener.
        switchEpg.setOnCheckedChangeListener((buttonView, isChecked) -> {
            switchEpg.setChecked(isChecked);
            prefs.setEpgEnabled(isChecked);
        });

        switchEpg.setChecked(prefs.isEpgEnabled());
        switchTVguide.setOnCheckedChangeListener((buttonView, isChecked) -> {
            switchTVguide.setChecked(isChecked);
            prefs.setTvGuideEnabled(isChecked);
        });

        switchTVguide.setChecked(prefs.isTvGuideEnabled());

        // Each tile is a quarter of the screen width, and on TV it loses a further 8 percent. The
        // integer arithmetic runs left to right: at 1920 px, 1920 / 4 = 480 and 480 * 8 / 100 =
        // 38, so TV tiles are 442 px; a 1080 px phone gets 270 px tiles.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width;
        if (this.deviceType.equals("tv")) {
            width = (displayMetrics.widthPixels / 4) - (displayMetrics.widthPixels / 4 * 8 / 100);
        } else {
            width = displayMetrics.widthPixels / 4;
        }
        setViewWidth(width, linearLive);
        setViewWidth(width, movies);
        setViewWidth(width, series);
        setViewWidth(width, linearLastUpdate);
        setViewWidth(width, linearRadio);
        setViewWidth(width, linearSetting);

        // Shows the stored new-player setting; settingImageClick reloads it each time the panel
        // opens.
        newPlayer.setChecked(prefs.isNewPlayerEnabled());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Logs every key code at error level under the tag OnKey before handling it.
        Log.e("OnKey", String.valueOf(keyCode));

        switch (keyCode) {
            // Each sub-view goes back one level, and only from the main state does the activity
            // close.
            case KeyEvent.KEYCODE_BACK:
                switch (menuState) {
                    case "customize_settings":
                        showMainMenu();
                        return true;
                    case "help":
                        showSettingsMenu();
                        return true;
                    // Leaves the lock editor. The settings panel comes back with focus on the lock
                    // item, lock toggling is turned off, and the visible list is rebuilt from the
                    // unlocked categories only, with the same filter that updateLiveCategories
                    // applies.
                    case "sub_menu_cat":

                        menuState = "customize_settings";
                        customizeSettingsView.setVisibility(View.VISIBLE);
                        categoryLayoutMenu.setVisibility(View.GONE);
                        tv_lock_category.requestFocus();

                        liveCategoriesAdapter.setLockEnabled(false);

                        visibleLiveCategories.clear();

                        for (LiveCategoryModel category : liveCategories) {
                            if (category.getIsLocked() != 1) {
                                visibleLiveCategories.add(category);
                            }
                        }

                        liveCategoriesAdapter.notifyDataSetChanged();

                        return true;

                }
                // In "choose", and in any state not listed above, BACK goes to the normal back
                // handling.
                onBackPressed();
                return true;
            // Left moves through settings, last update, radio, series, movies and live. Each step
            // unfocuses the current tile and focuses the previous one, and at the first tile the
            // key falls through to the default handling.
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                switch (menuState) {
                    case "choose":
                        // The current tile is read from panel visibility and focus, checked from
                        // the right end: open settings, focused last update, focused radio, open
                        // series list, open movie list. Settings opened with RIGHT leaves
                        // menuState at "choose", which is why this branch can find the panel
                        // visible.
                        if (customizeSettingsView.getVisibility() == View.VISIBLE) {
                            customizeSettingsView.setVisibility(View.GONE);
                            animateUnfocus(settingImage);
                            animateFocus(lastupdateImage);
                            lastupdateImage.setFocusable(true);
                            lastupdateImage.requestFocus();
                            return true;
                        } else if (lastupdateImage.hasFocus()) {
                            animateUnfocus(lastupdateImage);
                            animateFocus(RadioImage);
                            // Only the tile being moved to stays focusable, so the default focus
                            // search cannot land on the one just left.
                            lastupdateImage.setFocusable(false);
                            RadioImage.setFocusable(true);
                            RadioImage.requestFocus();
                            return true;
                        } else if (RadioImage.hasFocus()) {
                            // Radio gives up focus without focusing the series tile; the open
                            // series list is what marks the new position.
                            RadioImage.setFocusable(false);
                            animateUnfocus(RadioImage);
                            seriesCategoriesLO.setVisibility(View.VISIBLE);
                            animateFocus(seriesImage);
                            seriesCategoriesRV.post(() -> seriesCategoriesAdapter.notifyDataSetChanged());
                            return true;
                        } else if (seriesCategoriesLO.getVisibility() == View.VISIBLE) {
                            seriesCategoriesLO.setVisibility(View.GONE);
                            animateUnfocus(seriesImage);
                            vodCategoriesLO.setVisibility(View.VISIBLE);
                            animateFocus(movieImage);
                            vodCategoriesRV.post(() -> moviesCategoriesAdapter.notifyDataSetChanged());
                            return true;
                        } else if (vodCategoriesLO.getVisibility() == View.VISIBLE) {
                            vodCategoriesLO.setVisibility(View.GONE);
                            animateUnfocus(movieImage);
                            liveCategoriesLO.setVisibility(View.VISIBLE);
                            animateFocus(liveImage);
                            liveCategoriesRV.post(() -> liveCategoriesAdapter.notifyDataSetChanged());
                            return true;
                        }
                }
                // Also reached when the live list is open or when menuState is anything but
                // "choose".
                return super.onKeyDown(keyCode, event);

            // Right is the mirror of the left sequence, going from live through to settings.
            case KeyEvent.KEYCODE_ALT_RIGHT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                switch (menuState) {
                    case "choose":
                        // Checked from the left end; only the first open panel found is acted on,
                        // so each press moves one step.
                        if (liveCategoriesLO.getVisibility() == View.VISIBLE) {
                            liveCategoriesLO.setVisibility(View.GONE);
                            animateUnfocus(liveImage);
                            vodCategoriesLO.setVisibility(View.VISIBLE);
                            animateFocus(movieImage);
                            vodCategoriesRV.post(() -> moviesCategoriesAdapter.notifyDataSetChanged());
                            return true;
                        } else if (vodCategoriesLO.getVisibility() == View.VISIBLE) {
                            vodCategoriesLO.setVisibility(View.GONE);
                            animateUnfocus(movieImage);
                            seriesCategoriesLO.setVisibility(View.VISIBLE);
                            animateFocus(seriesImage);
                            seriesCategoriesRV.post(() -> seriesCategoriesAdapter.notifyDataSetChanged());
                            return true;
                        } else if (seriesCategoriesLO.getVisibility() == View.VISIBLE) {
                            seriesCategoriesLO.setVisibility(View.GONE);
                            animateUnfocus(seriesImage);
                            animateFocus(RadioImage);
                            RadioImage.setFocusable(true);
                            RadioImage.requestFocus();
                            return true;
                        } else if (RadioImage.hasFocus()) {
                            RadioImage.setFocusable(false);
                            lastupdateImage.setFocusable(true);
                            animateUnfocus(RadioImage);
                            animateFocus(lastupdateImage);
                            lastupdateImage.requestFocus();
                            return true;
                        } else if (lastupdateImage.hasFocus()) {
                            lastupdateImage.setFocusable(false);
                            animateUnfocus(lastupdateImage);
                            // Opens settings without changing menuState, unlike settingImageClick,
                            // which sets "customize_settings".
                            customizeSettingsView.setVisibility(View.VISIBLE);
                            animateFocus(settingImage);
                            tv_help.requestFocus();
                            return true;
                        }
                }
                return super.onKeyDown(keyCode, event);

            // Every known state passes up and down to the default focus handling.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                Integer stateIndex = -1;
                switch (menuState) {
                    case "choose":
                        stateIndex = 0;
                        break;
                    case "customize_settings":
                        stateIndex = 1;
                        break;
                    case "help":
                        stateIndex = 2;
                        break;
                    case "sub_menu_cat":
                        stateIndex = 3;
                        break;
                }
                // Unknown menu states swallow up/down keys
                if (stateIndex != 0 && stateIndex != 1 && stateIndex != 2 && stateIndex != 3) {
                    return true;
                }

        }
        // Keys not handled above, including up and down in the four known states, reach the
        // default handling.
        return super.onKeyDown(keyCode, event);

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Hide System Bars.
        hideSystemUi();

        // Registered at runtime because ACTION_TIME_TICK is delivered only to receivers registered
        // that way; it arrives once a minute.
        timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {

                    // Update each minute
                    current_time.setText(timeFormat.format(new Date()));
                    current_date.setText(dateFormat.format(new Date()));
                }
            }
        };
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }


    @Override
    public void onStop() {
        super.onStop();

        // Pairs with the registration in onStart, so no receiver stays registered while the
        // activity is stopped.
        if (timeTickReceiver != null)
            unregisterReceiver(timeTickReceiver);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus, for example after a dialog closes, fullscreen and
        // hidden navigation are applied again.
        if (hasFocus) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @OnClick
    void openLastUpdate() {
        Intent intent_last_update = new Intent(this, LastUpdateActivity.class);
        startActivity(intent_last_update);
    }

    @OnClick
    void openRadio() {
        LiveCategoryModel videoRadio;
        // Opens the live screen with a category built here, with id "-10" and name "Radio",
        // instead of one from the view model.
        videoRadio = new LiveCategoryModel("-10", "Radio", 0);
        NewLiveActivity.start(this, videoRadio);
    }

    @OnClick
    void reboot() {
        // Toggles the checkbox and saves the matching value: checked becomes unchecked with 0
        // stored, and unchecked becomes checked with 1 stored. The stored value is therefore 1
        // exactly when the box ends up checked.
        int reboot;

        if (checkboxReboot.isChecked()) {
            reboot = 0;
            prefs.setReboot(reboot);
        } else {
            reboot = 1;
            prefs.setReboot(reboot);
        }
        checkboxReboot.setChecked(reboot != 0);
    }

    void setViewWidth(int width, View container) {
        // Changes the width on the existing params and sets them back, because setLayoutParams is
        // what requests a new layout; the height stays as the layout defines it.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = width;
        container.setLayoutParams(params);
    }


    @Override
    public void onMovieCategoryClick(MoviesCategoriesModel category) {
        // Opens the movies screen for the chosen category.
        MoviesActivity.launch(this, category);
    }


    @Override
    public void onLockedCategoryClicked(LiveCategoryModel category, int position) {
        // Called in lock-editor mode. The view model is told to unlock or lock the category
        // according to its current flag, and the clicked row becomes the adapter's selected
        // position before the redraw.
        if (category.getIsLocked() == 1) {
            viewModel.unlockCategory(category);
        } else {
            viewModel.lockCategory(category);
        }

        liveCategoriesAdapter.setSelectedPosition(position);
        liveCategoriesAdapter.notifyDataSetChanged();
    }

    /**
     * Closes whichever panels are open and returns their tiles to rest. Radio and last update have
     * no panels, so having focus is what marks them as current, and they are made unfocusable when
     * left. Every tile click calls this before opening its own panel.
     */
    void hideAllMenus() {
        if (liveCategoriesLO.getVisibility() == View.VISIBLE) {
            liveCategoriesLO.setVisibility(View.GONE);
            animateUnfocus(liveImage);
        }

        if (vodCategoriesLO.getVisibility() == View.VISIBLE) {
            vodCategoriesLO.setVisibility(View.GONE);
            animateUnfocus(movieImage);
        }

        if (seriesCategoriesLO.getVisibility() == View.VISIBLE) {
            seriesCategoriesLO.setVisibility(View.GONE);
            animateUnfocus(seriesImage);
        }

        if (RadioImage.hasFocus()) {
            RadioImage.setFocusable(false);
            animateUnfocus(RadioImage);
        }

        if (lastupdateImage.hasFocus()) {
            lastupdateImage.setFocusable(false);
            animateUnfocus(lastupdateImage);
        }

        if (customizeSettingsView.getVisibility() == View.VISIBLE) {
            customizeSettingsView.setVisibility(View.GONE);
            animateUnfocus(settingImage);
        }
    }

    @OnClick
    void seriesImageClick() {
        // Same sequence as the other tile clicks, for the series list.
        hideAllMenus();

        seriesCategoriesLO.setVisibility(View.VISIBLE);
        animateFocus(seriesImage);
        seriesCategoriesRV.post(() -> seriesCategoriesAdapter.notifyDataSetChanged());

    }

    @OnClick
    void setOpenNewPlayer() {
        // Saves the switch state as it stands after the click.
        prefs.setNewPlayerEnabled(newPlayer.isChecked());
    }

    @OnClick
    void settingImageClick() {
        // Unlike opening settings with RIGHT, this sets menuState to "customize_settings", so BACK
        // returns to the tiles and LEFT and RIGHT go to the default handling.
        hideAllMenus();

        customizeSettingsView.setVisibility(View.VISIBLE);
        menuState = "customize_settings";
        animateFocus(settingImage);
        tv_help.requestFocus();
        newPlayer.setChecked(prefs.isNewPlayerEnabled());
    }

    @OnClick
    void showEPG() {
        // Flips checkboxEPG: checked becomes unchecked, and unchecked becomes checked.
        int reboot;

        if (checkboxEPG.isChecked()) {
            reboot = 0;
        } else {
            reboot = 1;
        }
        checkboxEPG.setChecked(reboot != 0);
    }

    @OnClick
    void showHelp() {
        // Opens the help page; BACK from there returns to the settings panel through
        // showSettingsMenu.
        showHelpInfo();
    }


}

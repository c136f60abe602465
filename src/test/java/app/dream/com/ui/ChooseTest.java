/*
 * Drives the Choose home screen of a signed-in account through Robolectric. Each test signs in,
 * opens Choose and waits until the live and VOD category lists are filled, then taps views, sends
 * remote keys and fills dialogs. Results are checked on the screen, on the Room DAO, on the saved
 * session and on the intents that Choose or the screens it opened tried to start. Opened screens
 * are built by hand from those intents, because under Robolectric a started activity is only
 * recorded, not launched.
 */
package app.dream.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.LiveDataWait;
import app.dream.com.PanelTest;
import app.dream.com.ZalApp;
import app.dream.com.data.db.ZalDao;
import app.dream.com.repository.local.AccountSession;
import app.dream.com.ui.login.Login;
import app.dream.com.ui.newLive.NewLiveActivity;
import app.dream.com.ui.vod.movies.MoviesActivity;
import app.dream.com.ui.vod.series.SeriesActivity;

import com.plustvnew.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimeZone;

public class ChooseTest extends PanelTest {

    private Choose choose;

    /**
     * The wait matters because the category lists fill asynchronously; a test that started earlier
     * would see empty adapters.
     */
    @Before
    public void openHome() {
        signIn();
        choose = Robolectric.buildActivity(Choose.class).setup().get();
        waitFor(() -> choose.liveCategoriesRV.getAdapter().getItemCount() == 5
                && choose.vodCategoriesRV.getAdapter().getItemCount() == 3);
    }

    /**
     * Idles the main looper so the dialog just requested is showing, fills the old, new and
     * confirm fields, then presses OK. The lock editor is opened with only the old password filled
     * in.
     */
    private static Dialog dialogWith(String oldPass, String newPass, String confirm) {
        LiveDataWait.idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pass)).setText(oldPass);
        ((EditText) dialog.findViewById(R.id.et_new_pass)).setText(newPass);
        ((EditText) dialog.findViewById(R.id.et_confirm_pass)).setText(confirm);
        dialog.findViewById(R.id.tv_ok).performClick();
        return dialog;
    }

    @Test
    public void listsThePanelsCategoriesAfterFavouritesAndAll() {
        assertEquals(5, choose.liveCategoriesRV.getAdapter().getItemCount());
        assertEquals(3, choose.vodCategoriesRV.getAdapter().getItemCount());
        assertEquals(2, choose.seriesCategoriesRV.getAdapter().getItemCount());
    }

    /** Shows a home list by its tile, and opens the screen that a tap on one of its rows starts. */
    private <T extends Activity> T openFromHome(View tile, RecyclerView list, int position, Class<T> screen, int listId) {
        tap(tile);
        list.measure(0, 0);
        list.layout(0, 0, 400, 2000);
        tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.linear_channel_item));
        T opened = Robolectric.buildActivity(screen, shadowOf(choose).getNextStartedActivity()).setup().get();
        RecyclerView items = opened.findViewById(listId);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0
                && ((TextView) opened.findViewById(R.id.categoryName)).length() > 0);
        items.measure(0, 0);
        items.layout(0, 0, 400, 2000);
        return opened;
    }

    /** The yellow key on the first row, then on the second row after a tap on it. */
    private static void favouriteTheFirstTwo(Activity screen, int listId) {
        // The first yellow press acts on the row that is current when the screen opens. The tap
        // moves the selection to row 1, so the second press acts on another row and leaves two
        // favourites.
        RecyclerView items = screen.findViewById(listId);
        press(screen, KeyEvent.KEYCODE_PROG_YELLOW);
        tap(items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linear_channel_item));
        press(screen, KeyEvent.KEYCODE_PROG_YELLOW);
    }

    private static int count(Activity screen, int listId) {
        return ((RecyclerView) screen.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void favouritesFromEachScreenAreListedUnderFavouritesAndAllListsEveryChannel() {
        ZalDao dao = ZalApp.getDatabase().getZalDao();
        favouriteTheFirstTwo(openFromHome(choose.liveImage, choose.liveCategoriesRV, 2, NewLiveActivity.class, R.id.liveChannelsRV), R.id.liveChannelsRV);
        favouriteTheFirstTwo(openFromHome(choose.movieImage, choose.vodCategoriesRV, 1, MoviesActivity.class, R.id.liveMoviesRV), R.id.liveMoviesRV);
        favouriteTheFirstTwo(openFromHome(choose.seriesImage, choose.seriesCategoriesRV, 1, SeriesActivity.class, R.id.liveSeriesRV), R.id.liveSeriesRV);
        // Favourites are written to the database asynchronously, so the test waits for two ids in
        // each of the three tables before reopening anything.
        waitFor(() -> dao.getFavoriteChannelIds().size() == 2 && dao.getFavoriteMovieIds().size() == 2 && dao.getFavoriteSeriesIds().size() == 2);

        // Position 0 of each home list is the Favourites category, as the categoryName assertions
        // below confirm.
        Activity channels = openFromHome(choose.liveImage, choose.liveCategoriesRV, 0, NewLiveActivity.class, R.id.liveChannelsRV);
        Activity movies = openFromHome(choose.movieImage, choose.vodCategoriesRV, 0, MoviesActivity.class, R.id.liveMoviesRV);
        Activity series = openFromHome(choose.seriesImage, choose.seriesCategoriesRV, 0, SeriesActivity.class, R.id.liveSeriesRV);
        int[] lists = {R.id.liveChannelsRV, R.id.liveMoviesRV, R.id.liveSeriesRV};
        Activity[] favourites = {channels, movies, series};
        for (int i = 0; i < 3; i++) {
            assertEquals("Favourites", ((TextView) favourites[i].findViewById(R.id.categoryName)).getText().toString());
            assertEquals(2, count(favourites[i], lists[i]));
            // Yellow on the Favourites list removes the current entry, dropping the list from 2 to
            // 1 and, after the wait below, leaving a single id in each favourite table.
            press(favourites[i], KeyEvent.KEYCODE_PROG_YELLOW);
            assertEquals(1, count(favourites[i], lists[i]));
        }
        waitFor(() -> dao.getFavoriteChannelIds().size() == 1 && dao.getFavoriteMovieIds().size() == 1 && dao.getFavoriteSeriesIds().size() == 1);
        assertEquals(java.util.Arrays.asList(102), dao.getFavoriteChannelIds());
        assertEquals(java.util.Arrays.asList(502), dao.getFavoriteMovieIds());
        assertEquals(java.util.Arrays.asList(702), dao.getFavoriteSeriesIds());

        // Position 1 lists every channel, 4 of them, whatever the favourites are.
        assertEquals(4, count(openFromHome(choose.liveImage, choose.liveCategoriesRV, 1, NewLiveActivity.class, R.id.liveChannelsRV), R.id.liveChannelsRV));
    }

    /** A tap on a view, then what the tap left on the main looper. */
    private static void tap(View view) {
        // Idling the looper afterwards runs the work the click posted, so assertions see the
        // screen after the tap.
        view.performClick();
        LiveDataWait.idle(0);
    }

    private void press(int keyCode) {
        press(choose, keyCode);
    }

    /**
     * Back must close one level at a time: settings, help back to settings, and lock editor back
     * to settings, then settings. Only one more Back after that finishes Choose.
     */
    @Test
    public void backGoesUpOneLevelFromSettingsHelpAndTheLockEditor() {
        tap(choose.settingImage);
        assertTrue(shown(choose.customizeSettingsView));
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(shown(choose.customizeSettingsView));

        tap(choose.settingImage);
        tap(choose.tv_help);
        assertTrue(shown(choose.help_View));
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(shown(choose.help_View));
        assertTrue(shown(choose.customizeSettingsView));

        tap(choose.tv_lock_category);
        dialogWith("0000", "", "");
        assertTrue(shown(choose.categoryLayoutMenu));
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(shown(choose.categoryLayoutMenu));
        assertTrue(shown(choose.customizeSettingsView));
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(shown(choose.customizeSettingsView));
        assertFalse(choose.isFinishing());

        press(KeyEvent.KEYCODE_BACK);
        assertTrue(choose.isFinishing());
    }

    @Test
    public void helpShowsTheExpiryDayInTheDevicesZone() {
        // The expected day depends on the default time zone, so the test pins it to GMT+07:00 and
        // restores the previous zone in finally, so later tests are not shifted.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+07:00"));
        try {
            ZalApp.getLocalSource().setExpDate("1950000000");
            tap(choose.settingImage);
            tap(choose.tv_help);
            assertEquals("2031-10-17", choose.tv_Date.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void appInfoOpensTheAppsDetailsAndTheRebootRowTogglesOnATapOfItsBox() {
        tap(choose.settingImage);
        tap(choose.findViewById(R.id.tv_app_info));
        Intent details = shadowOf(choose).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.plustvnew.app", details.getDataString());

        // Laying the row out gives it real bounds, so a touch at (10, 10) lands inside it. A DOWN
        // followed by an UP is then delivered as a tap on the row itself, not on the checkbox.
        choose.linearReboot.measure(0, 0);
        choose.linearReboot.layout(0, 0, 400, choose.linearReboot.getMeasuredHeight());
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            choose.linearReboot.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
        LiveDataWait.idle(0);
        assertTrue(choose.checkboxReboot.isChecked());
        // The prefs field of the session is read by reflection to show the toggle was persisted
        // under "reboot", not only shown.
        SharedPreferences saved = ReflectionHelpers.getField(ZalApp.getLocalSource(), "prefs");
        assertEquals(1, saved.getInt("reboot", 0));
    }

    @Test
    public void lockPasswordChangeChecksTheOldPasswordAndTheNewLength() {
        // The checks run in order: a wrong old password is refused first, then a new password
        // shorter than four characters, then a confirmation that differs. Only when all pass is
        // the password saved, and the first two refusals leave it at "0000".
        tap(choose.settingImage);
        tap(choose.findViewById(R.id.tv_change_password));
        Dialog dialog = dialogWith("1234", "5678", "5678");
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals("0000", ZalApp.getLocalSource().getLockPassword());

        ((EditText) dialog.findViewById(R.id.et_pass)).setText("0000");
        ((EditText) dialog.findViewById(R.id.et_new_pass)).setText("567");
        ((EditText) dialog.findViewById(R.id.et_confirm_pass)).setText("567");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("The new password must be at least four letters", ShadowToast.getTextOfLatestToast());
        assertEquals("0000", ZalApp.getLocalSource().getLockPassword());

        ((EditText) dialog.findViewById(R.id.et_new_pass)).setText("5678");

        ((EditText) dialog.findViewById(R.id.et_pass)).setText("0000");
        ((EditText) dialog.findViewById(R.id.et_confirm_pass)).setText("5679");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("The password is not match", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_confirm_pass)).setText("5678");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("Password successfully changed", ShadowToast.getTextOfLatestToast());
        assertEquals("5678", ZalApp.getLocalSource().getLockPassword());
    }

    @Test
    public void theChosenPlayerIsTheSavedPlayerType() {
        choose.ChangePlayer();
        LiveDataWait.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ijk).performClick();
        // Choosing the IJK row stores player type 3. Reopening the dialog must mark IJK and not
        // Exo, showing the dialog reads the saved type.
        assertEquals(3, AccountSession.getPlayerType());
        choose.ChangePlayer();
        LiveDataWait.idle(0);
        assertTrue(shown(ShadowDialog.getLatestDialog().findViewById(R.id.img_ijk)));
        assertFalse(shown(ShadowDialog.getLatestDialog().findViewById(R.id.img_exo)));
    }

    @Test
    public void aLockedCategoryIsHiddenFromTheLiveList() {
        choose.categoryLock();
        dialogWith("0000", "", "");
        assertTrue(shown(choose.categoryLayoutMenu));
        assertEquals(5, choose.rv_categoryS.getAdapter().getItemCount());
        choose.rv_categoryS.measure(0, 0);
        choose.rv_categoryS.layout(0, 0, 400, 2000);
        // Row 3 of the lock list is category "2", as the DAO check below shows. Back then closes
        // the editor and rebuilds the live list without it.
        choose.rv_categoryS.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.linear_channel_item).performClick();
        choose.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(4, choose.liveCategoriesRV.getAdapter().getItemCount());
        assertEquals(1, ZalApp.getDatabase().getZalDao().getLiveCategory("2").getIsLocked());
        // A fresh Choose also lists 4 categories, so the lock comes from the database rather than
        // from the first screen's state.
        Choose reopened = Robolectric.buildActivity(Choose.class).setup().get();
        waitFor(() -> reopened.liveCategoriesRV.getAdapter().getItemCount() == 4);
        assertEquals(4, reopened.liveCategoriesRV.getAdapter().getItemCount());
    }

    @Test
    public void signOutClearsTheSessionAndTheCatalogue() {
        choose.SignOut();
        // The catalogue is cleared asynchronously, so the test waits for the channel table to
        // empty. Then it checks that the stored username is gone and that Login was started.
        waitFor(() -> ZalApp.getDatabase().getZalDao().getAllChannels().isEmpty());
        assertTrue(ZalApp.getDatabase().getZalDao().getAllChannels().isEmpty());
        assertNull(ZalApp.getLocalSource().getUsername());
        assertEquals(Login.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }
}

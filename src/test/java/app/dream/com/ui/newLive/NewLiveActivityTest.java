/*
 * Drives NewLiveActivity through Robolectric, with the catalogue loaded before each test by
 * signInAndLoadCatalogue from PanelTest. The open helper starts the screen for one live category
 * and returns it once a channel is chosen and its now-playing listing is filled. The row and
 * tapChannel helpers reach channel rows by position. The tests then check playback, listings, full
 * screen, search, typed channel numbers and recording through the activity's fields, key presses
 * and toasts. Most checks are preceded by waitFor on the same condition, so each assert reads
 * settled state rather than a half-loaded screen.
 */
package app.dream.com.ui.newLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dream.com.LiveDataWait;
import app.dream.com.PanelTest;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;

import com.plustvnew.app.R;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The live screen against the panel stand-in, with the catalogue loaded as the home screen loads it. */
public class NewLiveActivityTest extends PanelTest {

    @Before
    public void loadCatalogue() {
        signInAndLoadCatalogue();
    }

    /**
     * Builds the activity with the category passed as the "category" extra, then takes it through
     * setup so it is created, started and resumed.
     */
    private static NewLiveActivity open(String categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLiveActivity.class)
                .putExtra("category", new LiveCategoryModel(categoryId, "News", 0));
        NewLiveActivity live = Robolectric.buildActivity(NewLiveActivity.class, intent).setup().get();
        // The screen is treated as ready only when both hold: a channel is selected and now_egp
        // has text. The tests that use open read both right away.
        waitFor(() -> live.channel != null && live.now_egp.getText().length() > 0);
        return live;
    }

    private static View row(NewLiveActivity live, int position) {
        // A RecyclerView only binds view holders during layout, so without this measure and layout
        // pass findViewHolderForAdapterPosition would return null.
        live.liveChannelsRV.measure(0, 0);
        live.liveChannelsRV.layout(0, 0, 400, 2000);
        return live.liveChannelsRV.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.linear_channel_item);
    }

    /** A tap on a channel's row: the first plays it, a second on the playing one opens full screen. */
    private static void tapChannel(NewLiveActivity live, int position) {
        row(live, position).performClick();
        // LiveDataWait.idle(0) runs after the click so the asserts that follow see the state the
        // click produced.
        LiveDataWait.idle(0);
    }

    @Test
    public void listsTheCategoryAndPlaysTheFirstChannelWithItsNowAndNext() {
        NewLiveActivity live = open("1");
        // Category "1" holds two channels, and the first one, stream 101, is playing on open. The
        // item count label reads "2 Live".
        assertEquals(2, live.liveChannelsRV.getAdapter().getItemCount());
        assertEquals(101, (int) live.channel.getStreamId());
        assertNotNull(live.playerView.getPlayer());
        assertEquals("Morning Bulletin", live.now_egp.getText().toString());
        assertEquals("World Today", live.next_egp.getText().toString());
        assertEquals("2 Live", live.item_count.getText().toString());
    }

    @Test
    public void theNowAndNextLabelsFollowEachChannelsListings() {
        NewLiveActivity live = open("-2");
        tapChannel(live, 1);
        // In category "-2", the channel at position 1 hides both the now and next labels, and the
        // channel at position 2 shows them, with an empty next title.
        waitFor(() -> !shown(live.now_text));
        assertFalse(shown(live.next_text));
        tapChannel(live, 2);
        waitFor(() -> "Match Day".contentEquals(live.now_egp.getText()));
        assertTrue(shown(live.now_text) && shown(live.next_text));
        assertEquals("", live.next_egp.getText().toString());
        assertEquals("", live.info_next_title.getText().toString());
    }

    @Test
    public void radioDoesNotGoFullScreenAndUpAndDownStepChannelsInFullScreen() {
        NewLiveActivity radio = open("-10");
        tapChannel(radio, 0);
        // In category "-10", a tap on the playing row leaves full screen hidden. A tap on the
        // playing row of category "1" shows it.
        assertFalse(shown(radio.full_screen));

        NewLiveActivity live = open("1");
        tapChannel(live, 0);
        assertTrue(shown(live.full_screen));
        // In full screen, up moves from stream 101 to 102, and down moves back to 101.
        press(live, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(102, (int) live.channel.getStreamId());
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(101, (int) live.channel.getStreamId());
    }

    @Test
    public void searchAndBackOnAnEmptyList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLiveActivity.class)
                .putExtra("category", new LiveCategoryModel("-1", "Favourites", 0));
        NewLiveActivity live = Robolectric.buildActivity(NewLiveActivity.class, intent).setup().get();
        // Favourites ("-1") starts empty here, so item_count is hidden. A digit key then opens
        // search, and back closes it while the list stays at 0 items.
        waitFor(() -> !shown(live.item_count));
        press(live, KeyEvent.KEYCODE_2);
        waitFor(() -> live.searchAdapter != null);
        press(live, KeyEvent.KEYCODE_BACK);
        assertFalse(shown(live.ed_search));
        assertEquals(0, live.liveChannelsRV.getAdapter().getItemCount());
    }

    @Test
    public void searchNarrowsTheList() {
        NewLiveActivity live = open("1");
        // A query of "foot" narrows the two channels of category "1" to the single match "Football
        // One".
        live.showSearch();
        waitFor(() -> live.searchAdapter != null);
        live.ed_search.setText("foot");
        waitFor(() -> live.searchAdapter.getChannels().size() == 1);
        assertEquals("Football One", live.searchAdapter.getChannels().get(0).getName());
    }

    private static void type(NewLiveActivity live, int... keys) {
        for (int key : keys) {
            press(live, key);
        }
        // After the keys, the main looper clock is moved on four seconds so work they posted with
        // a delay comes due. The helper then waits until the typed number is no longer shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> live.tv_channel_number.getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void aTypedNumberSwitchesChannelAndCategoryOrIsNotFound() {
        NewLiveActivity live = open("1");
        press(live, KeyEvent.KEYCODE_5);
        tapChannel(live, 0);
        assertTrue(shown(live.full_screen));
        // Typing 3 in full screen switches to "Football One", and the count follows its category
        // to "1 Live". Typing 99 finds nothing: a "Channel Not Found" toast appears and the
        // channel is unchanged.
        type(live, KeyEvent.KEYCODE_3);
        assertEquals("Football One", live.channel.getName());
        waitFor(() -> "1 Live".contentEquals(live.item_count.getText()));
        assertEquals("1 Live", live.item_count.getText().toString());
        type(live, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9);
        waitFor(() -> "Channel Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Channel Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals("Football One", live.channel.getName());
    }

    @Test
    public void aRecordingStoppedOnAnotherChannelStopsAndSavesTheRecordedOne() {
        // Storage is mounted and both storage permissions are granted first, so the recording can
        // be written under the public Movies folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        NewLiveActivity live = open("1");
        // A long click on row 0 starts recording the playing channel.
        row(live, 0).performLongClick();
        waitFor(() -> "Recording started".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Recording started", ShadowToast.getTextOfLatestToast());

        tapChannel(live, 1);
        // After switching to row 1, a second long click on row 0 shows a dialog, and its positive
        // button stops and saves the recording.
        row(live, 0).performLongClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "video saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "DreamTv").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("World News_"));
        // Exactly one file is saved, named after row 0's channel, and its size is 188 * 8 = 1504
        // bytes.
        assertEquals(188 * 8, saved[0].length());
    }
}

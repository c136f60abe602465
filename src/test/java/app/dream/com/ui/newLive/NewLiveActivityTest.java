package app.dream.com.ui.newLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import app.dream.com.PanelTest;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;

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

    private static NewLiveActivity open(String categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLiveActivity.class)
                .putExtra("category", new LiveCategoryModel(categoryId, "News", 0));
        NewLiveActivity live = Robolectric.buildActivity(NewLiveActivity.class, intent).setup().get();
        waitFor(() -> live.channel != null && live.now_egp.getText().length() > 0);
        return live;
    }

    @Test
    public void listsTheCategoryAndPlaysTheFirstChannelWithItsEpg() {
        NewLiveActivity live = open("1");
        assertEquals(2, live.liveChannelsRV.getAdapter().getItemCount());
        assertEquals(101, (int) live.channel.getStreamId());
        assertNotNull(live.playerView.getPlayer());
        assertEquals("Morning Bulletin", live.now_egp.getText().toString());
        assertEquals("World Today", live.next_egp.getText().toString());
        assertEquals("2 Live", live.item_count.getText().toString());
    }

    @Test
    public void searchNarrowsTheList() {
        NewLiveActivity live = open("1");
        live.showSearch();
        waitFor(() -> live.searchAdapter != null);
        live.ed_search.setText("foot");
        waitFor(() -> live.searchAdapter.getChannels().size() == 1);
        assertEquals("Football One", live.searchAdapter.getChannels().get(0).getName());
    }

    @Test
    public void aFavouriteIsListedUnderMinusOne() {
        NewLiveActivity live = open("1");
        live.favorite();
        assertEquals("Channel added to favorite", ShadowToast.getTextOfLatestToast());
        NewLiveActivity favourites = open("-1");
        assertEquals(1, favourites.liveChannelsRV.getAdapter().getItemCount());
        assertEquals(101, (int) favourites.channel.getStreamId());
    }

    private static void type(NewLiveActivity live, int... keys) {
        for (int key : keys) {
            live.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> live.tv_channel_number.getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void aTypedNumberSwitchesChannelOrIsNotFound() {
        NewLiveActivity live = open("1");
        live.onChannelClick(live.channel, 0);
        assertTrue(shown(live.full_screen));
        type(live, KeyEvent.KEYCODE_3);
        assertEquals("Football One", live.channel.getName());
        type(live, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9);
        waitFor(() -> "Channel Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Channel Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals("Football One", live.channel.getName());
    }

    @Test
    public void aRecordingIsStartedStoppedAndSaved() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        NewLiveActivity live = open("1");
        live.onChannelRecord(live.channel, 0);
        waitFor(() -> "Recording started".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Recording started", ShadowToast.getTextOfLatestToast());

        live.onChannelRecord(live.channel, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "video saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "DreamTv").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("World News_"));
        assertEquals(188 * 8, saved[0].length());
    }
}

/*
 * Tests the two programme guides against the panel that PanelTest serves, after signing in and
 * loading the catalogue. NewGuideActivity shows one channel's listings by day, and a tap on an
 * archived programme starts a timeshift player URL. The remote's 1 key on the live screen opens
 * GuideActivity when the TV-guide switch in home settings is on and NewGuideActivity when it is
 * off. The last test checks that GuideActivity's loading spinner still hides when a channel's
 * answer has no listings.
 */
package app.dream.com.ui.newGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.LiveDataWait;
import app.dream.com.PanelTest;
import app.dream.com.ZalApp;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;
import app.dream.com.ui.Choose;
import app.dream.com.ui.exo.PlayerExo;
import app.dream.com.ui.guide.GuideActivity;
import app.dream.com.ui.newLive.NewLiveActivity;
import app.dream.com.ui.vod.VodZalPlayer;

import com.plustvnew.app.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Both guides against the panel stand-in: a day's programmes and catch-up of an archived one. */
public class GuideTest extends PanelTest {

    @Before
    public void loadCatalogue() {
        signInAndLoadCatalogue();
    }

    /**
     * Waits for the view holder at position, which appears only once the list has data and has
     * laid it out.
     */
    private static View row(RecyclerView list, int position, int id) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void newGuideListsADaysProgrammesAndPlaysACatchUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGuideActivity.class)
                .putExtra("channel", ZalApp.getDatabase().getZalDao().getChannelById(201));
        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class, intent).setup().get();
        // Two days of listings arrive asynchronously, and the first visible programme is checked
        // before any day is chosen.
        waitFor(() -> guide.dayListings.size() == 2);
        assertEquals("Football One", guide.channelName.getText().toString());
        assertEquals("Match Day", guide.visibleEpgListings.get(0).getTitle());

        // Choosing day 0 replaces the visible listings with that day's single programme.
        guide.onDaySelected(guide.dayListings.get(0), 0);
        assertEquals(1, guide.visibleEpgListings.size());
        assertEquals("Yesterday's Match", guide.visibleEpgListings.get(0).getTitle());
        row(guide.epg_rv, 0, R.id.linear_epg_item).performClick();

        Intent play = shadowOf(guide).getNextStartedActivity();
        assertEquals(PlayerExo.class.getName(), play.getComponent().getClassName());
        // The catch-up URL is built from the panel URL, the signed-in credentials, the stream id
        // and a start time, and ends with the duration the test expects.
        assertTrue(play.getStringExtra("url").startsWith(panel.url() + "streaming/timeshift.php?username=demo&password=demo123&stream=201&start="));
        assertTrue(play.getStringExtra("url").endsWith("&duration=120"));
    }

    /** The live screen of a category, with its first channel playing. */
    private static NewLiveActivity live(String categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLiveActivity.class)
                .putExtra("category", new LiveCategoryModel(categoryId, "News", 0));
        NewLiveActivity live = Robolectric.buildActivity(NewLiveActivity.class, intent).setup().get();
        // The item count text appears once the category's channels are loaded, which marks the
        // screen as ready for keys.
        waitFor(() -> ((TextView) live.findViewById(R.id.item_count)).length() > 0);
        return live;
    }

    /** The guide key of the remote (1, outside full screen) on the live screen: the screen it starts. */
    private static Intent guideKey(NewLiveActivity live) {
        // Key 1 is pressed outside full screen; the screen it starts depends on the TV-guide
        // switch.
        press(live, KeyEvent.KEYCODE_1);
        return shadowOf(live).getNextStartedActivity();
    }

    /** Home's settings with the TV-guide switch turned on. */
    private static Choose tvGuideSwitchedOn() {
        Choose choose = Robolectric.buildActivity(Choose.class).setup().get();
        waitFor(() -> ((RecyclerView) choose.findViewById(R.id.liveCategoriesRV)).getAdapter().getItemCount() == 5);
        choose.findViewById(R.id.settingImage).performClick();
        LiveDataWait.idle(0);
        // The click toggles the TV-guide setting, so the Choose returned here can turn it back off
        // later.
        choose.findViewById(R.id.switchTVguide).performClick();
        return choose;
    }

    @Test
    public void theGuideKeyOpensTheTvGuideWhenItIsSwitchedOnAndTheChannelGuideWhenOff() {
        Choose choose = tvGuideSwitchedOn();

        Intent tvGuide = guideKey(live("2"));
        assertEquals(GuideActivity.class.getName(), tvGuide.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, tvGuide).setup().get();
        // Row 0 of the TV guide holds a nested list of that channel's programmes; the test waits
        // until it holds two.
        RecyclerView programmes = (RecyclerView) row(guide.findViewById(R.id.guide_rv), 0, R.id.guide_epg_rv);
        waitFor(() -> programmes.getAdapter() != null && programmes.getAdapter().getItemCount() == 2);
        row(programmes, 0, R.id.linear_epg_item).performClick();
        Intent catchUp = shadowOf(guide).getNextStartedActivity();
        // The catch-up opens as type "recorded", and VodZalPlayer built from the same intent lists
        // two recorded programmes.
        assertEquals("recorded", catchUp.getStringExtra("type"));
        assertTrue(catchUp.getStringExtra("url").contains("/streaming/timeshift.php?username=demo&password=demo123&stream=201&start="));
        VodZalPlayer player = Robolectric.buildActivity(VodZalPlayer.class, catchUp).setup().get();
        RecyclerView recorded = player.findViewById(R.id.recorded_rv);
        waitFor(() -> recorded.getAdapter().getItemCount() == 2);
        assertEquals(2, recorded.getAdapter().getItemCount());

        // Switching the guide back off makes the same key open the channel guide for category "1"
        // instead.
        choose.findViewById(R.id.switchTVguide).performClick();
        Intent channelGuide = guideKey(live("1"));
        assertEquals(NewGuideActivity.class.getName(), channelGuide.getComponent().getClassName());
        NewGuideActivity days = Robolectric.buildActivity(NewGuideActivity.class, channelGuide).setup().get();
        waitFor(() -> days.dayListings.size() == 2);
        row(days.days_epg_rv, 0, R.id.linear_epg_item).performClick();
        row(days.epg_rv, 0, R.id.linear_epg_item).performClick();
        // Selecting day 0, then its first programme, yields a catch-up URL for stream 101 starting
        // on that day.
        assertTrue(shadowOf(days).getNextStartedActivity().getStringExtra("url").contains("&stream=101&start=2025-12-28:"));
    }

    @Test
    public void theTvGuideMovesPastChannelsWhoseAnswerHasNoListings() {
        tvGuideSwitchedOn();
        Intent tvGuide = guideKey(live("1"));

        // The panel refuses a password changed since sign-in, with an answer that has no listings.
        ZalApp.getLocalSource().setPassword("changed");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, tvGuide).setup().get();
        // Row 1 appearing shows the guide moved past the first channel despite its empty answer.
        row(guide.findViewById(R.id.guide_rv), 1, R.id.guide_epg_rv);
        // The spinner hides 200 ms after the last answer, once no channel waits.
        waitFor(() -> {
            // Each poll advances the clock 300 ms, more than the 200 ms delay before the spinner
            // hides.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return !shown(guide.findViewById(R.id.epgLoading));
        });
        assertFalse(shown(guide.findViewById(R.id.epgLoading)));
    }
}

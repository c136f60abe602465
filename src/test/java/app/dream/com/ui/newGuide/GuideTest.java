package app.dream.com.ui.newGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.PanelTest;
import app.dream.com.ZalApp;
import app.dream.com.ui.exo.PlayerExo;
import app.dream.com.ui.guide.GuideActivity;
import app.dream.com.ui.vod.VodZalPlayer;

import com.plustvnew.app.R;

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

    private static View row(RecyclerView list, int position, int id) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void newGuideListsADaysProgrammesAndPlaysACatchUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGuideActivity.class)
                .putExtra("channel", ZalApp.getDatabase().getZalDao().getChannelById(201));
        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class, intent).setup().get();
        waitFor(() -> guide.dayListings.size() == 2);
        assertEquals("Football One", guide.channelName.getText().toString());
        assertEquals("Match Day", guide.visibleEpgListings.get(0).getTitle());

        guide.onDaySelected(guide.dayListings.get(0), 0);
        assertEquals(1, guide.visibleEpgListings.size());
        assertEquals("Yesterday's Match", guide.visibleEpgListings.get(0).getTitle());
        row(guide.epg_rv, 0, R.id.linear_epg_item).performClick();

        Intent play = shadowOf(guide).getNextStartedActivity();
        assertEquals(PlayerExo.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("url").startsWith(panel.url() + "streaming/timeshift.php?username=demo&password=demo123&stream=201&start="));
        assertTrue(play.getStringExtra("url").endsWith("&duration=120"));
    }

    @Test
    public void guideListsChannelsWithTheirProgrammesAndPlaysACatchUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)
                .putExtra("category_id", "2").putExtra("channel_id", 201);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        RecyclerView programmes = (RecyclerView) row(guide.findViewById(R.id.guide_rv), 0, R.id.guide_epg_rv);
        waitFor(() -> programmes.getAdapter() != null && programmes.getAdapter().getItemCount() == 2);
        assertEquals(2, programmes.getAdapter().getItemCount());
        row(programmes, 0, R.id.linear_epg_item).performClick();

        Intent play = shadowOf(guide).getNextStartedActivity();
        assertEquals(VodZalPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("recorded", play.getStringExtra("type"));
        assertTrue(play.getStringExtra("url").contains("/streaming/timeshift.php?username=demo&password=demo123&stream=201&start="));
    }
}

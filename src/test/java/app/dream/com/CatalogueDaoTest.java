/*
 * Before each test, four channels are written straight into the database. Each test then asks a
 * view model for a list, as a screen would, and waits for the answer with await. The size
 * predicate given to await skips an earlier or empty value that the LiveData may still be holding.
 */
package app.dream.com;

import static app.dream.com.LiveDataWait.await;
import static org.junit.Assert.assertEquals;

import app.dream.com.data.db.ZalDao;
import app.dream.com.data.model.lastUpdateModel;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;
import app.dream.com.data.model.liveChannels.ChannelModel;
import app.dream.com.data.model.movies.MoviesModel;
import app.dream.com.repository.VodRepository;
import app.dream.com.ui.ChannelViewModel;
import app.dream.com.ui.MoviesViewModel;
import app.dream.com.ui.SeriesViewModel;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lists the screens read, through the view models as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueDaoTest {

    private ZalDao dao;

    /**
     * Builds a channel with only the fields the queries use. The name follows the id, so 11
     * becomes "Channel 11".
     */
    private static ChannelModel channel(int id, int num, String category, String type) {
        ChannelModel c = new ChannelModel();
        c.streamId = id;
        c.num = num;
        c.name = "Channel " + id;
        c.categoryId = category;
        c.streamType = type;
        return c;
    }

    /**
     * Reduces the result to stream ids in order, so the assertions check both the contents and the
     * sort.
     */
    private static List<Integer> ids(List<ChannelModel> channels) {
        return channels.stream().map(ChannelModel::getStreamId).collect(Collectors.toList());
    }

    @Before
    public void fill() {
        dao = ZalApp.getDatabase().getZalDao();
        // The rows are inserted out of order (11 before 10), so getting 10, 11 back shows the
        // lists are not returned in insertion order.
        dao.insertChannels(Arrays.asList(channel(11, 2, "1", "live"), channel(10, 1, "1", "live"),
                channel(12, 3, "2", "live"), channel(13, 4, "3", "radio_streams")));
    }

    @Test
    public void negativeIdsSelectTheBuiltInLists() {
        ChannelViewModel viewModel = new ChannelViewModel();
        // "-2" gives all four channels, including the radio one. "-10" gives only the
        // radio_streams channel 13. A plain category id such as "1" gives that category's channels
        // 10 and 11.
        viewModel.requestChannels("-2");
        assertEquals(Arrays.asList(10, 11, 12, 13), ids(await(viewModel.getChannels(), l -> l.size() == 4)));
        viewModel.requestChannels("-10");
        assertEquals(Arrays.asList(13), ids(await(viewModel.getChannels(), l -> l.size() == 1)));
        viewModel.requestChannels("1");
        assertEquals(Arrays.asList(10, 11), ids(await(viewModel.getChannels(), l -> l.size() == 2)));
    }

    @Test
    public void favouritesAreListedUnderMinusOne() {
        ChannelViewModel viewModel = new ChannelViewModel();
        // The channel is read back from the database before being marked as favourite, then "-1"
        // lists only channel 12.
        viewModel.addFavoriteChannel(dao.getChannelById(12));
        viewModel.requestChannels("-1");
        assertEquals(Arrays.asList(12), ids(await(viewModel.getChannels(), l -> l.size() == 1)));
        viewModel.removeFavoriteChannel(dao.getChannelById(12));
        // Removing the favourite updates the same LiveData, which the empty-list predicate waits
        // for.
        assertEquals(0, await(viewModel.getChannels(), List::isEmpty).size());

        MoviesModel movie = new MoviesModel();
        movie.streamId = 5;
        movie.categoryId = "7";
        dao.insertMovies(Arrays.asList(movie));
        // Movie favourites go through the repository, and "-1" lists them in the movies view model
        // just as for channels.
        VodRepository.getInstance().addFavorite(movie);
        MoviesViewModel movies = new MoviesViewModel();
        movies.requestMovies("-1");
        assertEquals(5, (int) await(movies.getMoviesResult(), l -> l.size() == 1).get(0).getStreamId());
    }

    @Test
    public void lockFlagIsKeptPerCategory() {
        dao.insertLiveCategories(Arrays.asList(new LiveCategoryModel("1", "News", 0), new LiveCategoryModel("2", "Sport", 0)));
        // Only category 2 is locked. Category 1 keeps the 0 it was inserted with, and the id list
        // of locked categories contains "2" alone.
        dao.setCategoryLocked("2", 1);
        assertEquals(1, new ChannelViewModel().getLiveCategory("2").getIsLocked());
        assertEquals(0, dao.getLiveCategory("1").getIsLocked());
        assertEquals(Arrays.asList("2"), dao.getLockedCategoryIds());
    }

    @Test
    public void lastUpdatesAreNewestFirstPerType() {
        // Timestamps are strings. "900" sorts after "1000" as text, so getting "New" (1000) before
        // "Old" (900) shows the ordering is newest first by value. The series row is excluded by
        // type.
        dao.insertLastUpdates(Arrays.asList(new lastUpdateModel("movie", "1", "Old", null, "900", "mp4"),
                new lastUpdateModel("movie", "2", "New", null, "1000", "mp4"),
                new lastUpdateModel("series", "3", "Show", null, "2000", null)));
        List<lastUpdateModel> movies = await(new SeriesViewModel().getLastUpdates("movie"), l -> l.size() == 2);
        assertEquals(Arrays.asList("New", "Old"), movies.stream().map(lastUpdateModel::getName).collect(Collectors.toList()));
    }
}

/*
 * Shows the programme guide for the channel passed in the intent. It requests the EPG through
 * ChannelViewModel, tags each programme with a day label, and fills two lists: distinct days, and
 * the programmes of the chosen day. Day and programme rows call back here to refilter the
 * programmes, to show the focused programme's times and description, or to build a timeshift URL
 * and open the player for archived programmes. Left and right keys move focus between the lists by
 * toggling each adapter's focusable flag. The adapters hold the list objects kept here, so every
 * change is made in place and followed by notifyDataSetChanged.
 */
package app.dream.com.ui.newGuide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.guide.Epg;
import app.dream.com.data.model.guide.EpgListing;
import app.dream.com.data.model.liveChannels.ChannelModel;
import app.dream.com.repository.local.AccountSession;
import app.dream.com.ui.ChannelViewModel;
import app.dream.com.ui.exo.PlayerExo;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.plustvnew.app.R;

import custom.styled.toast.lib.StyledToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class NewGuideActivity extends AppCompatActivity implements AdapterEPG.OnEpgListener,AdapterDays.OnDayListener {

    @BindView(R.id.channelLogo)
    ImageView channelLogo;
    @BindView(R.id.channelName)
    TextView channelName;
    @BindView(R.id.epg_rv)
    RecyclerView epg_rv;

    @BindView(R.id.days_epg_rv)
    RecyclerView days_epg_rv;
    @BindView(R.id.descriptionTv)
    TextView descriptionTv;
    @BindView(R.id.epgLoading)
    ProgressBar epgLoading;

    private ChannelViewModel viewModel;
    private AccountSession session;
    ChannelModel channel;
    /**
     * Every programme of the loaded EPG, each given its day label by showEpg.
     */
    ArrayList<EpgListing> epgListings = new ArrayList<>();
    /**
     * The programmes of the selected day only; the same object epgAdapter displays.
     */
    ArrayList<EpgListing> visibleEpgListings = new ArrayList<>();
    /**
     * One entry per distinct day label, in order of first appearance; the same object daysAdapter
     * displays.
     */
    ArrayList<EpgListing> dayListings = new ArrayList<>();
    AdapterEPG epgAdapter;
    AdapterDays daysAdapter;
    private String tabEpg = "epg",tabDays = "days";
    /**
     * Records which list has focus; starts on programmes, matching the adapters' initial focusable
     * values.
     */
    private String currentTab = tabEpg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int deviceType = ZalApp.getDeviceType(this);

        switch (deviceType)
        {
            case 0:
                setContentView(R.layout.activity_new_guide_phone);
                break;
            case 1:
                setContentView(R.layout.activity_new_guide_tv);
                break;
            case 2:
                setContentView(R.layout.activity_new_guide_tv);
                break;
        }

        ButterKnife.bind(this);
        viewModel = ViewModelProviders.of(this).get(ChannelViewModel.class);


        session = ZalApp.getLocalSource();
        session.getUsername();
        session.getPassword();


        if(getIntent() != null){
            channel = getIntent().getParcelableExtra("channel");
            Log.e("channel icon", String.valueOf(channel.getStreamIcon()));
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.default_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            Glide.with(this)
                    .load(channel.getStreamIcon())
                    .apply(options)
                    .into(channelLogo);
            channelName.setText(channel.getName());

            // The observer fires only once the activity is started, after onCreate has created the
            // adapters that showEpg uses.
            viewModel.getEpgResult().observe(this, this::onEpgResourceChanged);
            viewModel.requestEpg(String.valueOf(channel.getStreamId()));
        }

        // -1 selects no row until showEpg picks positions.
        epgAdapter = new AdapterEPG(this, visibleEpgListings, -1,this);
        epg_rv.setAdapter(epgAdapter);
        daysAdapter = new AdapterDays(this,dayListings,-1,this);
        days_epg_rv.setAdapter(daysAdapter);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void hideLoading() {
        epgLoading.setVisibility(View.GONE);
    }

    /**
     * Rebuilds epgListings and dayListings from the response, then picks the current day and
     * programme and points both adapters and their scroll positions at them.
     */
    private void showEpg(Epg epgProgramme) {
        epgListings.clear();
        dayListings.clear();

        ArrayList<String> days = new ArrayList<>();
        // Each start is formatted as an English weekday, day and month in the device time zone, so
        // all programmes starting on the same calendar day share one label.
        for(EpgListing listing:epgProgramme.getEpgListings()){
            long start = Long.parseLong(listing.getStartTimestamp());
            java.util.Date time = new java.util.Date(start * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("E dd MMM", new Locale("en"));
            String startTime = sdf.format(time);
            listing.setDay(startTime);
            epgListings.add(listing);
            // A day entry is created only for the first programme with a new label, carrying that
            // programme's id, start and label.
            if(!days.contains(startTime)){
                days.add(startTime);
                EpgListing day = new EpgListing(listing.getEpgId(),listing.getStartTimestamp(),listing.getDay());
                dayListings.add(day);
                Log.e("days", startTime);
            }
        }

        epgProgramme.setEpgListings(epgListings);

        // first programme starting no earlier than two hours ago
        int currentEpg = 0,currentDay = 0;
        for (EpgListing listing:
                epgListings) {
            long start = Long.parseLong(listing.getStartTimestamp());
            java.util.Date time = new java.util.Date(start * 1000);
            // 120*60*1000 is 7,200,000 ms, two hours: at 20:00 a programme starting at 17:30 is
            // skipped and one at 18:15 is picked. If none qualifies, both indexes stay 0, so the
            // first day and its first programme are used.
            if (System.currentTimeMillis() - 120*60*1000 < time.getTime()) {
                currentEpg = epgListings.indexOf(listing);
                currentDay = days.indexOf(listing.getDay());
                break;
            }
        }

        // With an empty EPG this loop body never runs, so days.get is never called on an empty
        // list.
        for (EpgListing listing:epgListings){
            if (listing.getDay().equals(days.get(currentDay)))
                visibleEpgListings.add(listing);
        }

        // Recomputes currentEpg as a position in the filtered list, because the adapter indexes
        // visibleEpgListings, not epgListings.
        for (EpgListing listing:
                visibleEpgListings) {
            long start = Long.parseLong(listing.getStartTimestamp());
            java.util.Date time = new java.util.Date(start * 1000);
            if (System.currentTimeMillis() - 120*60*1000 < time.getTime()) {
                currentEpg = visibleEpgListings.indexOf(listing);
                break;
            }
        }

        if (currentEpg < 0 ) currentEpg = 0;

        // Positions are set before notifyDataSetChanged so the rebind highlights or focuses the
        // right rows.
        daysAdapter.setSelectedPosition(currentDay);
        daysAdapter.notifyDataSetChanged();
        (days_epg_rv.getLayoutManager()).scrollToPosition(currentDay);
        epgAdapter.setSelectedPosition(currentEpg);
        epgAdapter.notifyDataSetChanged();
        (epg_rv.getLayoutManager()).scrollToPosition(currentEpg);
    }

    /**
     * Puts the channel under the "channel" extra, the key onCreate reads.
     */
    public static void start(Context context, ChannelModel channel) {
        Intent starter = new Intent(context, NewGuideActivity.class);
        starter.putExtra("channel", channel);
        context.startActivity(starter);
    }

    /**
     * Runs when a day row is clicked or focused. Rebuilds the visible programmes by matching day
     * labels and selects the first one starting after two hours ago, else the first; for a past
     * day every start is older, so position 0 is chosen.
     */
    @Override
    public void onDaySelected(EpgListing listing, int position) {

        visibleEpgListings.clear();
        for (EpgListing epgListing:
                epgListings) {
            if (epgListing.getDay().equals(listing.getDay()))
                visibleEpgListings.add(epgListing);
        }

        int currentEpg = 0;
        for (EpgListing epgListing:
                visibleEpgListings) {
            long start = Long.parseLong(epgListing.getStartTimestamp());
            java.util.Date time = new java.util.Date(start * 1000);
            if (System.currentTimeMillis() - 120*60*1000 < time.getTime()) {
                currentEpg = visibleEpgListings.indexOf(epgListing);
                break;
            }
        }

        if (currentEpg < 0 ) currentEpg = 0;
        epgAdapter.setSelectedPosition(currentEpg);
        epgAdapter.notifyDataSetChanged();
        (epg_rv.getLayoutManager()).scrollToPosition(currentEpg);

    }

    public void onEpgResourceChanged(Resource<Epg> epgResource)
    {
        switch (epgResource.status)
        {
            case SUCCESS:
                // A success with null data leaves the loading spinner showing.
                if (epgResource.data != null)
                {
                    hideLoading();
                    showEpg(epgResource.data);
                }
                break;
            case ERROR:
                epgLoading.setVisibility(View.GONE);
                StyledToast.makeStyledText(NewGuideActivity.this, "Error happened", 1, 3).show();
                break;
            case LOADING:
                epgLoading.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds the timeshift request for an archived programme and opens the player with it; the
     * start without the offset is only logged.
     */
    @Override
    public void onArchiveSelected(EpgListing listing, int position) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd:HH:mm", new Locale("en"));
        long archiveStart = Long.parseLong(listing.getStartTimestamp());
        java.util.Date time = new java.util.Date(archiveStart* 1000);

        String formattedStart = sdf.format(time);


        // The session's time offset, in seconds, is added to the start before formatting as
        // year-month-day:hour:minute.
        java.util.Date serverTime = new java.util.Date((archiveStart + session.getTimeOffset())* 1000);

        String formattedServerStart = sdf.format(serverTime);

        long start = Long.parseLong(listing.getStartTimestamp());
        long end = Long.parseLong(listing.getStopTimestamp());
        // Integer division gives whole minutes, truncated: a 5430-second programme gives 90.
        long duration = (end - start) / 60;

        String url;
        int stream = channel.getStreamId();
        url = session.getServerUrl()+"/streaming/timeshift.php?username="+session.getUsername()+"&password="+session.getPassword()+"&stream="+stream+"&start="+formattedServerStart+"&duration="+duration;
        Log.e("archive1", formattedStart);
        Log.e("archive1", listing.getStartTimestamp());
        Log.e("archive1", String.valueOf(Long.parseLong(listing.getStartTimestamp()) + session.getTimeOffset()));

        Log.e("archive2", formattedServerStart);
        Log.e("archive2", String.valueOf(Long.parseLong(listing.getStartTimestamp()) + 28800));

        if (url == null){
            return;
        }
        // The player receives the URL in the "url" extra.
        Intent intent = new Intent(NewGuideActivity.this, PlayerExo.class);
        intent.putExtra("url", url);
        startActivity(intent);

    }

    /**
     * Shows start and stop as 12-hour times followed by the description, for example "08:00 PM -
     * 09:30 PM" and then the text.
     */
    @Override
    public void onEpgSelected(EpgListing epgListing, int position) {

        java.util.Date time = new java.util.Date(Long.parseLong(epgListing.getStartTimestamp())*1000);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", new Locale("en"));
        String startTime = sdf.format(time);

        java.util.Date time2 = new java.util.Date(Long.parseLong(epgListing.getStopTimestamp())*1000);
        String stopTime = sdf.format(time2);
        String description = startTime+" - "+stopTime + " "+epgListing.getDescription();
        descriptionTv.setText(description);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode)
        {
            // Left from the programme list makes programme rows unfocusable and the day list
            // focusable, so on rebind the selected day requests focus. Returning true even when
            // the days list already has focus keeps the key from default handling.
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_ALT_LEFT:
                if (currentTab.equals(tabEpg)){
                    currentTab = tabDays;
                    epgAdapter.setFocusable(false);
                    epgAdapter.notifyDataSetChanged();
                    daysAdapter.setFocusable(true);
                    daysAdapter.notifyDataSetChanged();
                }
                return true;


            // Right reverses the switch, so the selected programme row takes focus again on
            // rebind.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                if (currentTab.equals(tabDays)){
                    currentTab = tabEpg;
                    epgAdapter.setFocusable(true);
                    epgAdapter.notifyDataSetChanged();
                    daysAdapter.setFocusable(false);
                    daysAdapter.notifyDataSetChanged();
                }
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies full screen and hidden navigation whenever the window regains focus, so the
        // screen returns to immersive mode.
        if (hasFocus)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );
        }
    }
}

/*
 * Shows a programme guide for the live channels of one category. The channel list from
 * ChannelViewModel is turned into ChannelGuide rows in the shared channels list, which
 * AdapterGuide draws. EPG data is fetched one channel at a time. queueEpgRequest puts channels on
 * epgQueue, the head of epgQueue is the request in flight, and onEpgLoaded fills that channel,
 * drops the head and requests the next one. Choosing a listing shows its details, or builds a
 * timeshift URL and starts VodZalPlayer. epgTimer hides the EPG spinner shortly after the last
 * answer, once the queue is empty.
 */
package app.dream.com.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.guide.ChannelGuide;
import app.dream.com.data.model.guide.Epg;
import app.dream.com.data.model.guide.EpgListing;
import app.dream.com.data.model.liveChannels.ChannelModel;
import app.dream.com.repository.local.AccountSession;
import app.dream.com.ui.ChannelViewModel;
import app.dream.com.ui.vod.VodZalPlayer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.plustvnew.app.R;

import custom.styled.toast.lib.StyledToast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Listens to AdapterGuide for channel actions and to AdapterEPG for listing actions, and feeds
 * both from the view model's LiveData.
 */
public class GuideActivity extends AppCompatActivity implements AdapterGuide.OnChannelActionListener, AdapterEPG.OnEpgActionListener {
    @BindView(R.id.progressLoading)
    ProgressBar progressLoading;
    @BindView(R.id.guide_rv)
    RecyclerView guide_rv;
    @BindView(R.id.epgTitleLayout)
    ConstraintLayout epgTitleLayout;

    @BindView(R.id.epg_title)
    TextView epg_title;
    @BindView(R.id.epg_disc)
    TextView epg_disc;
    @BindView(R.id.epg_date)
    TextView epg_date;
    @BindView(R.id.epg_time)
    TextView epg_time;
    @BindView(R.id.channelName)
    TextView channelName;
    @BindView(R.id.epgLoading)
    ProgressBar epgLoading;
    /**
     * Read from the launching intent. channelId defaults to 0 when the extra is absent, and
     * populateChannels selects the row with that stream id.
     */
    private String categoryId;
    private int channelId;

    private AdapterGuide adapter;
    private ChannelViewModel viewModel;
    private AccountSession session;
    /**
     * The same list object is handed to AdapterGuide in onCreate, so it is changed in place and
     * then followed by a notify call, never replaced.
     */
    private ArrayList<ChannelGuide> channels = new ArrayList<>();
    /**
     * FIFO of channels still waiting for EPG. Index 0 is the channel whose request is outstanding,
     * and indexOf checks keep each channel in it at most once.
     */
    private ArrayList<ChannelGuide> epgQueue = new ArrayList<>();
    CountDownTimer epgTimer;

    /**
     * Each EPG answer restarts a 200 ms countdown; the 100 ms ticks do nothing. The spinner is
     * hidden only when the countdown finishes with an empty queue, so it stays visible while
     * answers keep coming in.
     */
    private void restartEpgTimer() {
        if (epgTimer != null)
            epgTimer.cancel();

        epgTimer = new CountDownTimer(200, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (epgQueue.size() == 0) {
                    epgLoading.setVisibility(View.GONE);
                }

            }
        }.start();
    }

    /**
     * Matches the answer to the queue head, not to any id inside the Epg, so answers must arrive
     * in the same order as the requests made in queueEpgRequest and in the code below.
     */
    private void onEpgLoaded(Epg epg) {

        if (epgQueue.size() > 0 && epg.getEpgListings() != null) {

            // Position of the head channel in the shared list, so its row can be given the
            // filtered Epg.
            int index = channels.indexOf(epgQueue.get(0));

            ArrayList<EpgListing> recentListings = new ArrayList();

            // keep only listings that started within the last two days
            for (EpgListing myEPG : epg.getEpgListings()
            ) {
                long startEPG = Long.parseLong(myEPG.getStartTimestamp());
                Date startEPGDate = new Date(startEPG * 1000L); // *1000 is to convert seconds to milliseconds

                // The cutoff is now minus 172,800,000 ms (2 × 24 × 60 × 60 × 1000), which fits in
                // an int. With now = 1,700,000,000,000 ms the cutoff is 1,699,827,200,000, so a
                // listing starting at 1,699,900,000 s (×1000 = 1,699,900,000,000 ms) is kept.
                if((System.currentTimeMillis() - (1000 * 60 * 60 * 24 * 2)) < startEPGDate.getTime() ) {
                    recentListings.add(myEPG);
                }
            }
            epg.setEpgListings(recentListings);
            channels.get(index).setEpg(epg);

            // The refresh is posted to the list's message queue so it runs as a separate step on
            // the UI thread.
            guide_rv.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        // The head's answer is handled; one without listings leaves that channel without a guide.
        if (epgQueue.size() > 0)
            epgQueue.remove(0);

        // Chains the next request; the queue drains one request per answer.
        if (epgQueue.size() > 0)
            viewModel.requestEpg(String.valueOf(epgQueue.get(0).getStream_id()));

        Log.e("traceTEE", String.valueOf(System.currentTimeMillis() - (1000 * 60 * 60 * 24 * 2)));
    }

    /**
     * A null list is treated as still loading and keeps the main spinner visible.
     */
    private void onChannelsLoaded(List<ChannelModel> channelModelList) {
        if (channelModelList != null) {
            populateChannels(channelModelList);
            progressLoading.setVisibility(View.GONE);
        } else
            progressLoading.setVisibility(View.VISIBLE);
    }

    /**
     * The parameter shadows the field. Plain channels is the incoming model list, and
     * this.channels is the adapter's list, which gets new rows appended and is never cleared here.
     */
    private void populateChannels(List<ChannelModel> channels) {

        int tempp = 0;

        if (channels.size() > 0) {
            for (ChannelModel channel : channels
            ) {
                this.channels.add(new ChannelGuide(channel.getName(), channel.getStreamIcon(), null, null, channel.getStreamId()));
                // When the stream id matches the one from the intent, the list scrolls to that row
                // and marks it selected. The position comes from the incoming model list.
                if (channel.getStreamId() == channelId) {
                    Log.e("posLog2", String.valueOf(channel.getStreamId()));
                    tempp = channels.indexOf(channel);
                    Objects.requireNonNull(guide_rv.getLayoutManager()).scrollToPosition(channels.indexOf(channel));
                    adapter.setSelectedPosition(channels.indexOf(channel));
                }

            }
        }

        Log.e("posLog", String.valueOf(tempp));

        adapter.notifyDataSetChanged();
    }

    /** An error moves the queue on as an answer without listings does. */
    public void onEpgResource(Resource<Epg> epgResource) {
        // A SUCCESS with null data neither restarts the timer nor advances the queue.
        switch (epgResource.status) {
            case ERROR:
                epgLoading.setVisibility(View.VISIBLE);
                StyledToast.makeStyledText(this, "Error happened", 1, 3).show();
                restartEpgTimer();
                onEpgLoaded(new Epg());
                break;
            case LOADING:
                epgLoading.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                if (epgResource.data != null) {
                    restartEpgTimer();
                    onEpgLoaded(epgResource.data);
                }
                break;
        }
    }

    @Override
    public void playTimeshift(EpgListing epg, int epgPos, int streamPos) {

        SimpleDateFormat SDF = new SimpleDateFormat("y-MM-dd:HH:mm", new Locale("en"));
        String startTimestampEPGStamp = SDF.format(new java.util.Date(Long.parseLong(epg.getStartTimestamp()) * 1000));
        String startTimestampEPGStampFixed = SDF.format(new java.util.Date((Long.parseLong(epg.getStartTimestamp()) + session.getTimeshiftOffset()) * 1000));
        Long durationStamp = (Long.parseLong(epg.getStopTimestamp()) - Long.parseLong(epg.getStartTimestamp())) / 60;
        // streamPos indexes the shared channels list, so it must be a row position from
        // AdapterGuide.
        int id = channels.get(streamPos).getStream_id();

        String url = session.getBaseUrl() + "/streaming/timeshift.php?username=" + session.getUsername()
                + "&password=" + session.getPassword()
                + "&stream=" + id
                + "&start=" + startTimestampEPGStampFixed
                + "&duration=" + durationStamp;

        Log.e("trace1", startTimestampEPGStamp);
        Log.e("trace1", epg.getStartTimestamp());
        Log.e("trace1", "" + (Long.parseLong(epg.getStartTimestamp()) + session.getTimeshiftOffset()));
        Log.e("trace2", String.valueOf(startTimestampEPGStampFixed));
        Log.e("trace2", String.valueOf(Long.parseLong(epg.getStartTimestamp()) + 28800L));

        if (url != null) {
            Intent intent = new Intent(GuideActivity.this, VodZalPlayer.class);
            intent.putExtra("type", "recorded");
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    public void showEpgDetails(EpgListing epg, int position) {
        epg_title.setText(epg.getTitle());
        epg_disc.setText(epg.getDescription());
        epg_disc.setMovementMethod(new ScrollingMovementMethod());

        // epg.getStart() is read as a text date. The time is shown as "hh:mm a" and the date in
        // the English full style.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", new Locale("en"));

        Date startDate = null;
        try {
            startDate = inputFormat.parse(epg.getStart());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat SDF = new SimpleDateFormat("hh:mm a", new Locale("en")); //this is format of your output
        String outputText = SDF.format(startDate);
        epg_time.setText(outputText);
        DateFormat df = DateFormat.getDateInstance(DateFormat.FULL, new Locale("en")); //this is format of your output
        outputText = df.format(startDate);
        epg_date.setText(outputText);

        epgTitleLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void showChannelInfo(int position, ChannelGuide channel) {

        epgTitleLayout.setVisibility(View.GONE);
        channelName.setText(channel.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 0 uses the phone layout, 1 and 2 the TV layout
        switch (ZalApp.getDeviceType(this)) {
            case 0:
                setContentView(R.layout.activity_guide_phone);
                break;
            case 1:
            case 2:
                setContentView(R.layout.activity_guide_tv);
                break;
        }

        // Needs the layout set just above, because the bound views are looked up in it.
        ButterKnife.bind(this);

        session = ZalApp.getLocalSource();
        session.getUsername();
        session.getPassword();
        session.getBaseUrl();
        viewModel = ViewModelProviders.of(this).get(ChannelViewModel.class);

        // LiveData passes values only once the activity is started, so the adapter created below
        // already exists when onChannelsLoaded or onEpgResource first runs.
        viewModel.getChannels().observe(this, channels -> onChannelsLoaded(channels));
        viewModel.getEpgResult().observe(this, this::onEpgResource);

        adapter = new AdapterGuide(this, channels, 0, this);
        guide_rv.setAdapter(adapter);

        if (getIntent() != null) {
            categoryId = getIntent().getStringExtra("category_id");
            channelId = getIntent().getIntExtra("channel_id", 0);

            // Channels are requested only when an intent is present. Their arrival drives
            // everything else through the observers above.
            viewModel.requestChannels(categoryId);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Window flags keep the screen on and draw the guide fullscreen behind translucent system
        // bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
    }

    @Override
    public void playChannel(ChannelGuide channel, int position) {
        String url = channel.getUrl();
        if (url != null) {
            Intent intent = new Intent(GuideActivity.this, VodZalPlayer.class);
            intent.putExtra("type", "recorded");
            intent.putExtra("url", url);
            startActivity(intent);
        }

    }

    @Override
    public void queueEpgRequest(int position, ChannelGuide channel) {
        if (channel.getEpg() == null) {
            if (epgQueue.size() == 0) {
                epgQueue.add(channel);
                viewModel.requestEpg(String.valueOf(channel.getStream_id()));
            } else {
                if (epgQueue.indexOf(channel) == -1)
                    epgQueue.add(channel);
            }
        }
    }
}

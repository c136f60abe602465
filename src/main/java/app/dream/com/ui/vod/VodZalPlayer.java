/*
 * One ExoPlayer instance serves the whole activity. onCreate builds it, play() swaps its media
 * source, and onDestroy releases it. onCreate reads the "type" extra once and creates either the
 * season and episode adapters or the recorded-channel adapter, never both. It then observes the
 * matching view-model LiveData. Loaded results are copied into the activity's own lists, which the
 * adapters hold by reference, so every update clears, refills and then notifies. Episode URLs are
 * built from the stored account session, while recorded channels carry their own URL.
 */
package app.dream.com.ui.vod;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.recordedChannel.RecordedChannel;
import app.dream.com.data.model.series.Episodes.EpisodeModel;
import app.dream.com.repository.local.AccountSession;
import app.dream.com.ui.SeriesViewModel;
import app.dream.com.ui.vod.recorded.AdapterRecordedChannels;
import app.dream.com.ui.vod.series.AdapterEpisodesInPlayer;
import app.dream.com.ui.vod.series.AdapterSeasonInPlayer;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.plustvnew.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The player for series and recordings. Type "series" lists the series' seasons and the episodes
 * of the chosen season, and plays the episode picked; type "recorded" plays the "url" extra and
 * lists the recorded channels, playing the one picked.
 */
public class VodZalPlayer extends AppCompatActivity implements AdapterSeasonInPlayer.OnSeasonActionListener,
        AdapterEpisodesInPlayer.OnEpisodeClickListener, AdapterRecordedChannels.OnChannelPlayListener {

    /**
     * Created once in onCreate and re-prepared by each play(). It must not be used after onDestroy
     * releases it.
     */
    private SimpleExoPlayer player;
    private AccountSession session;
    /**
     * Every episode of the series across all seasons. The season filter reads from this list.
     */
    private final List<EpisodeModel> allEpisodes = new ArrayList<>();
    /**
     * Distinct season numbers in the order they first appear in the loaded episodes.
     */
    private final List<Integer> seasons = new ArrayList<>();
    /**
     * The episodes of the selected season only. This is the list the episode adapter shows.
     */
    private final List<EpisodeModel> seasonEpisodes = new ArrayList<>();
    private final ArrayList<RecordedChannel> recorded = new ArrayList<>();
    /**
     * Only the adapters for the chosen type are created. For "recorded" the two series adapters
     * stay null, and for "series" the recorded adapter does.
     */
    private AdapterSeasonInPlayer seasonsAdapter;
    private AdapterEpisodesInPlayer episodesAdapter;
    private AdapterRecordedChannels recordedAdapter;
    /**
     * The address most recently passed to play(). It is package-private.
     */
    String playingUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_zal_player);
        // Holds the server, user name and password that onEpisodeClick joins into stream URLs.
        session = ZalApp.getLocalSource();
        // Built before being attached to the view, so the view has a player to draw from the
        // start.
        player = new SimpleExoPlayer.Builder(this).build();
        ((PlayerView) findViewById(R.id.player_view)).setPlayer(player);
        SeriesViewModel viewModel = ViewModelProviders.of(this).get(SeriesViewModel.class);
        RecyclerView seasonsRV = findViewById(R.id.seasons_rv);
        RecyclerView episodesRV = findViewById(R.id.episodes_rv);
        RecyclerView recordedRV = findViewById(R.id.recorded_rv);
        // Written as a literal equals so that a missing extra selects the recorded branch instead
        // of throwing. Any value other than "series" does the same.
        if ("series".equals(getIntent().getStringExtra("type"))) {
            ((TextView) findViewById(R.id.player_title)).setText(getIntent().getStringExtra("seriesName"));
            seasonsAdapter = new AdapterSeasonInPlayer(this, seasons, this);
            episodesAdapter = new AdapterEpisodesInPlayer(this, seasonEpisodes, this);
            seasonsRV.setAdapter(seasonsAdapter);
            episodesRV.setAdapter(episodesAdapter);
            recordedRV.setVisibility(View.GONE);
            Integer seriesId = (Integer) getIntent().getSerializableExtra("seriesId");
            // The LiveData is observed with the activity as owner, so results stop arriving once
            // the activity is destroyed.
            viewModel.getEpisodes().observe(this, this::onEpisodesLoaded);
            viewModel.requestEpisodes(String.valueOf(seriesId), getIntent().getStringExtra("categoryId"));
            viewModel.requestEpisodesById(seriesId);
        } else {
            recordedAdapter = new AdapterRecordedChannels(this, recorded, this);
            recordedRV.setAdapter(recordedAdapter);
            seasonsRV.setVisibility(View.GONE);
            episodesRV.setVisibility(View.GONE);
            viewModel.getRecordedResult().observe(this, this::onRecordedLoaded);
            viewModel.requestRecordedChannels();
            // Playback of the "url" extra starts right away, without waiting for the recorded list
            // to load.
            play(getIntent().getStringExtra("url"));
        }
    }

    /**
     * Rebuilds the season list from scratch. For example, episodes in seasons 1, 1, 2, 1, 3 give
     * seasons [1, 2, 3].
     */
    private void onEpisodesLoaded(List<EpisodeModel> episodes) {
        allEpisodes.clear();
        allEpisodes.addAll(episodes);
        seasons.clear();
        for (EpisodeModel episode : episodes) {
            if (!seasons.contains(episode.getSeason())) {
                seasons.add(episode.getSeason());
            }
        }
        seasonsAdapter.notifyDataSetChanged();
        // When no episodes are loaded, no season is selected and nothing is filtered.
        if (!seasons.isEmpty()) {
            // Selects the first season automatically, so the episode list is filled without a
            // click.
            onSeasonClick(seasons.get(0), 0);
        }
    }

    /**
     * Only a SUCCESS result replaces the list. A null resource, or any other status, leaves the
     * current rows unchanged.
     */
    private void onRecordedLoaded(Resource<List<RecordedChannel>> resource) {
        if (resource != null && resource.status == Resource.Status.SUCCESS) {
            recorded.clear();
            recorded.addAll(resource.data);
            recordedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Preparing a new progressive source replaces whatever the player was playing. Because
     * play-when-ready is true, playback starts once enough is buffered.
     */
    private void play(String url) {
        playingUrl = url;
        // The user agent combines the name "DreamTv" with app and device details.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "DreamTv"));
        player.prepare(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url)));
        player.setPlayWhenReady(true);
    }

    /**
     * Moving focus over a season changes nothing. Only a click filters the episodes.
     */
    @Override
    public void onSeasonFocused(Integer season, int position) {
    }

    @Override
    public void onSeasonClick(Integer season, int position) {
        // Uses equals rather than ==, because the seasons are boxed Integers. Identity comparison
        // of two boxed 200s would not match, while equals does.
        seasonEpisodes.clear();
        for (EpisodeModel episode : allEpisodes) {
            if (season.equals(episode.getSeason())) {
                seasonEpisodes.add(episode);
            }
        }
        // The season is highlighted and then the already refilled episode list is redrawn.
        seasonsAdapter.setSelectedPosition(position);
        episodesAdapter.notifyDataSetChanged();
    }

    /** Episodes play from the panel's series address: server/series/user/password/id.extension. */
    @Override
    public void onEpisodeClick(EpisodeModel episode, int position) {
        play(session.getServerUrl() + "/series/" + session.getUsername() + "/" + session.getPassword() + "/"
                + episode.id + "." + episode.containerExtension);
    }

    @Override
    public void onChannelPlay(RecordedChannel channel, int position) {
        // The row is highlighted before playback starts, so the list matches what plays.
        recordedAdapter.setSelectedPosition(position);
        play(channel.getUrl());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release comes after super.onDestroy. After it, the player and its decoders can no longer
        // be used.
        player.release();
    }
}

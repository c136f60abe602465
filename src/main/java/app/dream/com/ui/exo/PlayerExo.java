package app.dream.com.ui.exo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.plustvnew.app.R;

/**
 * Full-screen ExoPlayer for one address: a movie, a live channel, a catch-up programme or a last
 * update item, given in the "url" extra. The tracks button opens the track selection dialog.
 */
public class PlayerExo extends AppCompatActivity {

    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;

    /** A live channel, from the live screen when the new player is on. */
    public static void start(Context context, String url, boolean live) {
        context.startActivity(new Intent(context, PlayerExo.class).putExtra("url", url).putExtra("live", live));
    }

    /** A movie or episode: its type and number go with it for the title. */
    public static void launch(Context context, String type, Integer num, String url) {
        context.startActivity(new Intent(context, PlayerExo.class).putExtra("url", url).putExtra("name", type + " " + num));
    }

    public static void play(Context context, String url, String name) {
        context.startActivity(new Intent(context, PlayerExo.class).putExtra("url", url).putExtra("name", name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_exo);
        ((TextView) findViewById(R.id.player_title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.tracks_btn).setOnClickListener(v ->
                TrackSelectionDialog.create(trackSelector, dialog -> { }).show(getSupportFragmentManager(), null));
    }

    @Override
    protected void onStart() {
        super.onStart();
        trackSelector = new DefaultTrackSelector(this);
        TrackSelectionDialog.restoreSelection(trackSelector);
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        ((PlayerView) findViewById(R.id.player_view)).setPlayer(player);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "DreamTv"));
        player.prepare(new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(getIntent().getStringExtra("url"))));
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.release();
        player = null;
    }
}

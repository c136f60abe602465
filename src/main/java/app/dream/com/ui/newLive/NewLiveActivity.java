/*
 * Shows a category's live channels in a list beside an embedded player, and plays the chosen
 * channel in one of three ways: with ExoPlayer when AccountSession.getPlayerType() is 1, with
 * libVLC otherwise, or on a cast receiver while a cast session is connected. ChannelViewModel
 * results reach the screen through four observers set up in onCreate: channel lists go to
 * onChannelsLoaded, short EPG to onEpgResource, record-service replies to onRecordResource and
 * downloaded recordings to onDownloadReady. The field channel holds the playing channel.
 * currentView ("player", "search" or "full_screen") and fullScreen decide what remote keys, taps
 * and the back key do. Recording runs as a chain: storage permissions first, then USB permission
 * for each attached device (or startRecording directly when none is attached), then a start or
 * stop request to the record service. A stop reply carrying a file URL leads to a save dialog and
 * a download.
 */
package app.dream.com.ui.newLive;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.guide.Epg;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;
import app.dream.com.data.model.liveChannels.ChannelModel;
import app.dream.com.data.model.liveChannels.RecordResponse;
import app.dream.com.repository.local.AccountSession;
import app.dream.com.ui.ChannelViewModel;
import app.dream.com.ui.exo.PlayerExo;
import app.dream.com.ui.exo.TrackSelectionDialog;
import app.dream.com.ui.live.search.AdapterSearch;
import app.dream.com.ui.live.subMenu.AdapterChannels;
import app.dream.com.ui.guide.GuideActivity;
import app.dream.com.ui.newGuide.NewGuideActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.plustvnew.app.R;

import custom.styled.toast.lib.StyledToast;

import okhttp3.ResponseBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

public class NewLiveActivity extends AppCompatActivity implements AdapterChannels.OnChannelListener, Player.EventListener, VideoListener, AdapterSearch.OnSearchListener {



    @BindView(R.id.now_egp)
    TextView now_egp;
    @BindView(R.id.info_next_title)
    TextView info_next_title;
    @BindView(R.id.info_next_time)
    TextView info_next_time;
    @BindView(R.id.info_now_title)
    TextView info_now_title;
    @BindView(R.id.channel_info)
    CardView channel_info;
    @BindView(R.id.tv_channel_num)
    TextView tv_channel_num;
    @BindView(R.id.tv_channel_name)
    TextView tv_channel_name;
    @BindView(R.id.tv_group_name)
    TextView tv_group_name;
    @BindView(R.id.channel_info_logo)
    ImageView channel_info_logo;
    @BindView(R.id.epglayout)
    LinearLayout epglayout;
    @BindView(R.id.epgLoading)
    ProgressBar epgLoading;
    @BindView(R.id.next_egp)
    TextView next_egp;
    @BindView(R.id.next_text)
    TextView next_text;
    @BindView(R.id.now_text)
    TextView now_text;
    @BindView(R.id.categoryName)
    TextView categoryName;
    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;
    @BindView(R.id.ed_search)
    EditText ed_search;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.tv_channel_number)
    TextView tv_channel_number;
    @BindView(R.id.tv_VideoSize)
    TextView tv_VideoSize;
    @BindView(R.id.full_screen)
    FrameLayout full_screen;
    @BindView(R.id.main_media_frame)
    FrameLayout main_media_frame;
    @BindView(R.id.item_count)
    TextView item_count;
    @BindView(R.id.playerView)
    PlayerView playerView;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.recordStateIcon)
    ImageView recordStateIcon;
    @BindView(R.id.recordStateText)
    TextView recordStateText;
    @BindView(R.id.chronometer)
    Chronometer chronometer;
    @BindView(R.id.recordRateRootView)
    ConstraintLayout recordRateRootView;
    @BindView(R.id.mediaRouteButton)
    MediaRouteButton mediaRouteButton;
    /**
     * Local account source from ZalApp; supplies the credentials read in onCreate and the
     * external-player and TV-guide switches.
     */
    private AccountSession session;
    ProgressDialog progressDialog;
    UsbManager usbManager;
    /**
     * True while the player view sits inside full_screen; gates channel-number entry and decides
     * whether a tap on the video enters or leaves full screen.
     */
    private boolean fullScreen = false;
    /**
     * Set when the record service confirms a start (reply without URL) and cleared by
     * hideRecordingState; startRecording reads it to choose a stop request (0) or a start request
     * (1).
     */
    private boolean recording = false;
    /**
     * Keeps usbReceiver registered at most once, and lets onDestroy unregister it only when it was
     * registered.
     */
    private boolean usbReceiverRegistered = false;
    /**
     * Digits typed in full screen, appended by onKeyDown; emptied after the fifth digit, when the
     * number timer fires, or when a digit arrives outside full screen.
     */
    private String numberInput = "";
    /**
     * Both formats use a fixed English locale, so month names and digits don't follow the device
     * language; each is applied once in onCreate and not refreshed afterwards.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", new Locale("en"));
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("en"));
    @BindView(R.id.liveChannelsRV)
    RecyclerView liveChannelsRV;
    LiveCategoryModel category;
    /**
     * Delay timer for channel-number entry; each new digit cancels it and starts a fresh one, so
     * only the pause after the last digit triggers the switch.
     */
    CountDownTimer numberTimer;
    private ChannelViewModel viewModel;
    private String server, activeCode, username;
    private AdapterChannels channelsAdapter;
    /**
     * Handed to AdapterChannels in onCreate and refilled in place by onChannelsLoaded with clear
     * and addAll, followed by an adapter notify; the list object itself is not replaced.
     */
    private ArrayList<ChannelModel> channelList = new ArrayList<>();
    /**
     * Index of the playing channel in channelList after a list load; at its default of 0 it makes
     * the first list entry start on the first load.
     */
    private int currentChannelIndex;

    /**
     * The channel chosen for playback; null until the first list arrives or a channel is picked by
     * number, list or search.
     */
    ChannelModel channel;
    /** The channel being recorded, kept from the start of a recording to its stop and save. */
    private ChannelModel recordedChannel;
    /**
     * Set by favorite() so that the next list delivery keeps the current selection instead of
     * jumping back to the playing channel; onChannelsLoaded resets it on that delivery.
     */
    Boolean skipPositionSync = false;
    AdapterSearch searchAdapter;
    /**
     * One of "player", "search" or "full_screen"; onKeyDown and onKeyUp branch on this string, so
     * every value set elsewhere must match these exact spellings.
     */
    private String currentView = "player";
    /**
     * Hides the channel info card 8 seconds after its last showing; restarted by every
     * showChannelInfo call.
     */
    CountDownTimer channelInfoTimer;
    /**
     * True for 3 seconds after a long press of select opens the guide, so that the key-up of that
     * press doesn't also start the record flow.
     */
    private boolean guideOpenedRecently;
    private SimpleExoPlayer exoPlayer;
    /**
     * Rebuilt with every ExoPlayer in playCurrentChannel; the track dialog and the ready-state
     * restore both act on the current one.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * Passed to MediaPlayer.attachViews in playWithVlc and updateVlcLayout, together with
     * textureView.
     */
    Boolean enableSubtitles;
    @BindView(R.id.viewVlcLayout)
    VLCVideoLayout viewVlcLayout;
    /**
     * The single pending VlcLayoutRunnable; updateVlcLayout removes the previous one before
     * posting its replacement, and onStop cancels it.
     */
    Runnable layoutRunnable;
    final Handler layoutHandler;
    private View.OnLayoutChangeListener layoutListener;
    private final Handler handler;
    Boolean textureView;
    LibVLC libVlc;
    MediaPlayer mediaPlayer;
    private CastContext castContext;
    private SessionManagerListener<CastSession> castSessionListener;
    /**
     * Connected cast session or null, set by onCastSession; playCurrentChannel sends media to the
     * receiver only while it reports isConnected().
     */
    private CastSession castSession;

    /**
     * Handlers created here bind to the constructing thread's looper, which for an activity is the
     * main thread, so posted layout work runs on the UI thread.
     */
    public NewLiveActivity() {
        new Handler();
        this.textureView = false;
        this.enableSubtitles = true;
        this.libVlc = null;
        this.mediaPlayer = null;
        this.layoutListener = null;
        this.handler = new Handler();
        this.layoutHandler = new Handler();
    }

    /**
     * The category travels as a parcelable extra under "category", which onCreate reads back
     * before requesting that category's channels.
     */
    public static void start(final Context context, final LiveCategoryModel category) {
        final Intent intent = new Intent(context, NewLiveActivity.class);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    /**
     * Requests USB permission for each attached device using a broadcast PendingIntent; when the
     * user grants it, usbReceiver continues with startRecording. With no device attached,
     * recording starts straight away.
     */
    private void registerUsbDevices() {
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        for (UsbDevice usbDevice : deviceList.values()) {
            // The action string here must match both the IntentFilter below and the check in
            // usbReceiver.onReceive, or the permission result is not delivered.
            PendingIntent broadcast = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
            // Registered on the first device found; the flag keeps later devices and later calls
            // from registering the same receiver again.
            if (!usbReceiverRegistered) registerReceiver(usbReceiver, new IntentFilter("com.android.example.USB_PERMISSION"));
            usbReceiverRegistered = true;
            usbManager.requestPermission(usbDevice, broadcast);
            Log.e("usb", "found");
        }
        if (deviceList.size() == 0) {
            Log.e("usb", "notfound");
            startRecording();
        }
    }

    /**
     * Outside full screen the buffer is simply cleared. Up to four digits stay on screen; a fifth
     * digit hides the overlay and empties the buffer, but the overlay text still holds all five
     * digits for the timer. For example, 1, 2, 3 shows "123", and 3 seconds after the last key the
     * channel numbered 123 is looked up.
     */
    private void handleChannelNumberInput(String str) {
        if (!fullScreen) {
            numberInput = "";
            return;
        }
        // For example, "1234" is shown, while "12345" is stored in the hidden overlay and the
        // buffer starts over.
        if (str.length() < 5) {
            tv_channel_number.setVisibility(View.VISIBLE);
            tv_channel_number.setText(str);
        } else {
            tv_channel_number.setVisibility(View.GONE);
            tv_channel_number.setText(str);
            numberInput = "";
        }
        if (numberTimer != null) {
            numberTimer.cancel();
        }
        // Switch to the typed channel number once no digit was entered for three seconds
        numberTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onFinish() {
                // The lookup by number runs on a worker thread and its result is applied on the UI
                // thread through runOnUiThread.
                new Thread() {
                    @Override
                    public void run() {
                        // The number comes from the overlay text, not from numberInput, so it
                        // still holds the digits after the buffer was reset by a fifth digit.
                        final int num = Integer.parseInt(tv_channel_number.getText().toString());
                        final ChannelModel found = viewModel.getChannelByNumber(num);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_channel_number.setVisibility(View.GONE);
                                numberInput = "";
                                // A parsed 0 does nothing; onKeyDown appends 0 only to a non-empty
                                // buffer, so typed numbers don't start with it.
                                if (num > 0) {
                                    if (found != null) {
                                        // Picking the number of the channel already playing
                                        // doesn't restart the stream, but the list below still
                                        // reloads.
                                        if (!channel.getStreamId().equals(found.getStreamId())) {
                                            channel = found;
                                            playCurrentChannel();
                                        }
                                        // The list and the category title follow the found
                                        // channel's category, so the list shows that channel among
                                        // its neighbours.
                                        viewModel.requestChannels(channel.getCategoryId());
                                        loadCategoryName(channel.getCategoryId());
                                    } else {
                                        StyledToast.makeText(NewLiveActivity.this, "Channel Not Found", 0).show();
                                    }
                                }
                            }
                        });
                    }
                }.start();

            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        numberTimer.start();
    }



    /**
     * Does nothing when no channel is chosen. Each call requests the short EPG for the channel,
     * then chooses a player: with type 1 the media goes to the cast receiver when connected,
     * otherwise a new ExoPlayer is built; any other type plays through libVLC.
     */
    private void playCurrentChannel() {
        if (channel == null) {
            return;
        }
        String channelStreamUrl = channel.getChannelStreamUrl(server, activeCode, username);
        viewModel.requestShortEpg(String.valueOf(channel.getStreamId()));
        Log.e("playerUrl", channelStreamUrl);
        if (AccountSession.getPlayerType() == 1) {
            playerView.setVisibility(View.VISIBLE);
            // While casting, the receiver gets the channel from position 0 with autoplay, and no
            // local ExoPlayer is built.
            if (castSession != null && castSession.isConnected()) {
                loadCastMedia(0, true);
            } else {
                // The previous player is released first, so only one ExoPlayer exists; a fresh
                // player and track selector are created for every channel change.
                releaseExoPlayer();
                playerView.setVisibility(View.VISIBLE);

                String userAgent = Util.getUserAgent(this, "yourApplicationName");
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
                // The stream URL is opened as a single progressive source built from the channel's
                // stream URL.
                ProgressiveMediaSource mediaSource =
                        new ProgressiveMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(Uri.parse(channelStreamUrl));

                AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
                DefaultTrackSelector.Parameters parameters = new DefaultTrackSelector.ParametersBuilder(this).build();
                this.trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
                this.trackSelector.setParameters(parameters);
                DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
                // Extension renderers, when present, are preferred over the platform decoders.
                renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
                SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this, renderersFactory);
                builder.setTrackSelector(this.trackSelector);
                this.exoPlayer = builder.build();
                playerView.setPlayer(exoPlayer);
                // prepare loads the source and playWhenReady starts playback as soon as enough is
                // buffered.
                exoPlayer.prepare(mediaSource);
                exoPlayer.setPlayWhenReady(true);
                this.exoPlayer.addAnalyticsListener(new EventLogger(this.trackSelector));
                playerView.setUseController(false);
                // The activity receives state and video events; onPlayerStateChanged uses the
                // ready state to reapply track choices to this player's selector.
                this.exoPlayer.addListener(this);
                this.exoPlayer.addVideoListener(this);
                // The video fills the view, and the scaling mode crops rather than letterboxes.
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                // Long press on the video starts the record flow (storage permissions, USB, start
                // or stop).
                playerView.getVideoSurfaceView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        requestRecordPermissions();
                        return false;
                    }
                });
                // A tap on the video toggles between the embedded view and full screen.
                playerView.getVideoSurfaceView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fullScreen) {
                            exitFullScreen();
                        } else {
                            openFullScreen();
                        }
                    }
                });

            }

        } else {
            // Any player type other than 1 plays through libVLC, which builds a new player for
            // each call.
            viewVlcLayout.setVisibility(View.VISIBLE);
            playWithVlc(channelStreamUrl);

        }
    }

    /**
     * Fills the channel info card with number, name, the loaded category's name and the logo, then
     * hides it 8 seconds after the last call. Quick zapping keeps the card visible, because each
     * call restarts the timer.
     */
    private void showChannelInfo(ChannelModel channelModel) {
        channel_info.setVisibility(View.VISIBLE);
        tv_channel_num.setText(channelModel.getNum() + "");
        tv_channel_name.setText(channelModel.getName());
        tv_group_name.setText(category.getCategoryName());
        // Glide shows the app icon until the logo loads, caches all variants on disk and loads the
        // logo at high priority.
        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.icon).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
        Glide.with(this).load(channelModel.getStreamIcon()).apply(requestOptions).into(this.channel_info_logo);
        if (channelInfoTimer != null) {
            channelInfoTimer.cancel();
        }
        channelInfoTimer = new CountDownTimer(8000, 1000) {
            @Override
            public void onFinish() {
                channel_info.setVisibility(View.GONE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        channelInfoTimer.start();
    }


    /**
     * Builds the cast media from the playing channel: its name as title, its icon as image, and
     * the stream URL with ".ts" replaced by ".m3u8". For example, a URL ending in "/42.ts" is sent
     * ending in "/42.m3u8". String.replace changes every ".ts" in the URL, not only the suffix.
     */
    private MediaInfo buildMediaInfo() {
        MediaMetadata metaData = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metaData.putString("com.google.android.gms.cast.metadata.TITLE", channel.getName());
        metaData.addImage(new WebImage(Uri.parse(channel.getStreamIcon())));
        Log.e("castUrl", channel.getChannelStreamUrl(server, activeCode, username).replace(".ts", ".m3u8"));
        MediaInfo.Builder builder = new MediaInfo.Builder(channel.getChannelStreamUrl(server, activeCode, username).replace(".ts", ".m3u8"));
        // Metadata, stream type and content type are set on the builder before build; the receiver
        // gets only what is set here.
        builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
        builder.setContentType("videos/mkv");
        builder.setMetadata(metaData);
        return builder.build();
    }

    /**
     * Moves the player view back from full_screen into main_media_frame, shows the list again, and
     * then selects and scrolls to the playing channel's row.
     */
    private void exitFullScreen() {
        channel_info.setVisibility(View.GONE);
        currentView = "player";
        contentLayout.setVisibility(View.VISIBLE);
        if (AccountSession.getPlayerType() == 1) {
            // The view is removed from its old parent first, since a view can have only one parent
            // and addView throws IllegalStateException otherwise.
            full_screen.removeView(playerView);
            main_media_frame.addView(playerView);
        } else {
            full_screen.removeView(viewVlcLayout);
            main_media_frame.addView(viewVlcLayout);
            // The VLC output is reattached and resized after the move, as the layout size changes
            // with the parent.
            updateVlcLayout();
        }
        full_screen.setVisibility(View.GONE);
        fullScreen = false;
        // The row comes from channelList.indexOf(channel), so the list is matched by ChannelModel
        // equality here, not by stream id.
        channelsAdapter.setSelectedPosition(channelList.indexOf(channel));
        liveChannelsRV.scrollToPosition(channelList.indexOf(channel));
        channelsAdapter.notifyDataSetChanged();
    }


    /**
     * Leaves search: clears and hides the field, puts the channel adapter back and drops
     * searchAdapter, which favorite and openTvGuide test to pick their source list. It then
     * reloads the playing channel's category, or the original category when nothing plays.
     */
    private void exitSearch() {
        currentView = "player";
        this.ed_search.setText("");
        this.ed_search.setVisibility(View.GONE);
        liveChannelsRV.setAdapter(channelsAdapter);
        searchAdapter = null;
        String categoryId = channel != null ? channel.getCategoryId() : category.getCategoryId();
        viewModel.requestChannels(categoryId);
        loadCategoryName(categoryId);

    }

    /**
     * Looks the category up on a worker thread and applies it on the UI thread; a null result
     * leaves both the category field and the title unchanged.
     */
    private void loadCategoryName(final String catId) {
        new Thread() {
            @Override
            public void run() {
                final LiveCategoryModel categoryModel = viewModel.getLiveCategory(catId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (categoryModel != null) {

                            category = categoryModel;
                            categoryName.setText(category.getCategoryName());
                        }
                    }
                });
            }
        }.start();
    }


    /**
     * Tears down the previous player and LibVLC instance, builds new ones with the options below,
     * attaches them to viewVlcLayout, starts playback and installs the long-press and tap handlers
     * on the VLC view.
     */
    private void playWithVlc(String url) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.detachViews();
            this.mediaPlayer.release();
            this.libVlc.release();
        }
        ArrayList<String> vlcOptions = new ArrayList<>();
        // These options keep late frames instead of dropping or skipping them, run RTSP over TCP
        // and turn on verbose logging.
        vlcOptions.add("--no-drop-late-frames");
        vlcOptions.add("--no-skip-frames");
        vlcOptions.add("--rtsp-tcp");
        vlcOptions.add("-vvv");
        this.libVlc = new LibVLC(this, vlcOptions);
        this.mediaPlayer = new MediaPlayer(this.libVlc);
        this.mediaPlayer.attachViews(this.viewVlcLayout, null, this.enableSubtitles, this.textureView);
        Media media = new Media(this.libVlc, Uri.parse(url));
        media.addOption(":fullscreen");
        this.mediaPlayer.setMedia(media);

        // updateVlcLayout only posts its work, so the sizing runs after this method has started
        // playback.
        this.updateVlcLayout();

        // setMedia has already handed the media to the player, so the local reference is released
        // here.
        media.release();
        this.mediaPlayer.play();
        viewVlcLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                requestRecordPermissions();
                return false;
            }
        });
        viewVlcLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    openFullScreen();
                }
            }
        });
    }

    /**
     * Does nothing without a session or its remote media client. Otherwise it loads
     * buildMediaInfo() at the given position (0 from playCurrentChannel) with the given autoplay
     * flag.
     */
    private void loadCastMedia(int position, boolean autoPlay) {
        if (castSession == null) return;
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) return;
        MediaLoadRequestData.Builder builder = new MediaLoadRequestData.Builder();
        builder.setMediaInfo(buildMediaInfo());
        builder.setAutoplay(autoPlay);
        builder.setCurrentTime(position);
        remoteMediaClient.load(builder.build());
    }

    /**
     * Replaces the list contents with the delivered channels and notifies the adapter. When a
     * channel is playing and favorite() hasn't asked to skip, it also finds that channel by stream
     * id, selects it and scrolls to it. On the first load it starts playback.
     */
    private void onChannelsLoaded(List<ChannelModel> finalListOfChannels) {
        Log.e("onChannelSuccess", "done, Count : " + finalListOfChannels.size());
        channelList.clear();
        channelList.addAll(finalListOfChannels);
        // Matching is by stream id, so the playing channel is found even when the delivered list
        // holds new ChannelModel objects.
        if (channel != null && !skipPositionSync) {
            for (ChannelModel model : channelList) {
                if (model.getStreamId().equals(channel.getStreamId())) {
                    // indexOf finds the same position the loop is at, using the list's equality.
                    currentChannelIndex = channelList.indexOf(model);
                    channelsAdapter.setSelectedPosition(currentChannelIndex);
                    Log.e("onChannelSuccess", "done, Count : " + finalListOfChannels.size() + " position: " + currentChannelIndex);
                    Objects.requireNonNull(liveChannelsRV.getLayoutManager()).scrollToPosition(currentChannelIndex);
                    break;
                }
            }
        } else {
            // The skip lasts for one delivery only; the next list will sync to the playing channel
            // again.
            skipPositionSync = false;
        }
        channelsAdapter.notifyDataSetChanged();

        // The item count is the list on screen's, hidden for an empty list.
        new Thread() {
            @Override
            public void run() {
                runOnUiThread(() -> {

                    if (finalListOfChannels.size() > 0) {
                        item_count.setVisibility(View.VISIBLE);
                        item_count.setText(finalListOfChannels.size() + " Live");
                    } else {
                        item_count.setVisibility(View.GONE);
                    }
                });
            }
        }.start();
        // When a channel is already playing, the method returns here. On the first load, the entry
        // at currentChannelIndex (0 unless set earlier) starts playing.
        if (channelList.size() > 0) {
            if (channel != null) {

                return;
            }

            channel = channelList.get(currentChannelIndex);
            playCurrentChannel();
        }
    }

    /**
     * Picks the phone layout for device type 0 and the TV layout for types 1 and 2, binds views,
     * reads the session credentials, wires the view-model observers and requests the category's
     * channels. It then sets up the adapter, clock text, USB manager, progress dialog, window
     * flags and, if available, casting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switch (ZalApp.getDeviceType(this)) {
            case 0:
                setContentView(R.layout.activity_new_live_phone);
                break;
            case 1:
            case 2:
                setContentView(R.layout.activity_new_live_tv);
                break;
        }
        // Binding must follow setContentView, because the bound views are looked up in the layout
        // just set.
        ButterKnife.bind(this);
        session = ZalApp.getLocalSource();
        activeCode = session.getActiveCode();
        username = session.getUsername();
        server = session.getServer();
        viewModel = ViewModelProviders.of(this).get(ChannelViewModel.class);
        // Each observer forwards to one handler; these are the only routes by which view-model
        // results reach the screen.
        viewModel.getChannels().observe(this, finalListOfChannels -> onChannelsLoaded(finalListOfChannels));
        viewModel.getShortEpgResult().observe(this, epgResource -> onEpgResource(epgResource));
        viewModel.getRecordResult().observe(this, recordResponse -> onRecordResource(recordResponse));
        viewModel.getStreamResult().observe(this, body -> onDownloadReady(body));
        if (getIntent() != null) {
            // The category extra is required; its id drives the first channel request and the
            // title.
            category = getIntent().getParcelableExtra("category");
            viewModel.requestChannels(category.getCategoryId());
            loadCategoryName(category.getCategoryId());
        }
        channelsAdapter = new AdapterChannels(this, this.channelList, this);
        liveChannelsRV.setAdapter(channelsAdapter);
        time.setText(timeFormat.format(new Date()));
        date.setText(dateFormat.format(new Date()));
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        progressDialog = new ProgressDialog(this);
        // Keeps the screen on during playback and asks for a translucent navigation bar and a
        // full-screen window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Casting is set up only when ZalApp reports it available; otherwise castContext and
        // castSessionListener stay null, and onResume and onPause skip them.
        if (ZalApp.isCastAvailable(this)) {
            castContext = CastContext.getSharedInstance(this);
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mediaRouteButton);
            // Started and resumed sessions become the current session and an ended session clears
            // it; the other callbacks do nothing.
            castSessionListener = new SessionManagerListener<CastSession>() {
                @Override public void onSessionStarted(CastSession session, String sessionId) { onCastSession(session); }
                @Override public void onSessionResumed(CastSession session, boolean wasSuspended) { onCastSession(session); }
                @Override public void onSessionEnded(CastSession session, int error) { onCastSession(null); }
                @Override public void onSessionStarting(CastSession session) {}
                @Override public void onSessionStartFailed(CastSession session, int error) {}
                @Override public void onSessionEnding(CastSession session) {}
                @Override public void onSessionResuming(CastSession session, String sessionId) {}
                @Override public void onSessionResumeFailed(CastSession session, int error) {}
                @Override public void onSessionSuspended(CastSession session, int reason) {}
            };
        }
    }

    /** A cast session that started or resumed, or none once it ended. */
    private void onCastSession(CastSession session) {
        // The session is stored before the replay so that playCurrentChannel sees the new cast
        // state.
        castSession = session;
        onCastStateChanged(session != null ? CastState.REMOTE : CastState.LOCAL);
    }

    /**
     * Releases the current ExoPlayer, detaches this activity as listener and clears the field, so
     * a later playCurrentChannel builds a fresh one; it does nothing when no player exists.
     */
    public void releaseExoPlayer() {
        SimpleExoPlayer player = this.exoPlayer;
        if (player != null) {
            player.release();
            this.exoPlayer.removeListener(this);
            this.exoPlayer.removeVideoListener(this);
            this.exoPlayer = null;
        }
    }

    /**
     * With action 1 (start), the playing channel is remembered as recordedChannel; with action 0
     * (stop) the remembered channel is used, so a stop targets the recorded stream even after
     * zapping. The URL takes its base from the system property "zal.record.url" (or the built-in
     * default) plus activecode and url parameters; a start adds "&action=1".
     */
    private void requestRecording(int action) {
        // The dialog opens before the request and is dismissed by onRecordResource when a result
        // arrives.
        showLoading();
        if (action == 1) {
            recordedChannel = channel;
        }
        String channelStreamUrl = recordedChannel.getChannelStreamUrl(server, activeCode, username);
        String finalUrl = System.getProperty("zal.record.url", "https://record-service.example/api/process.php") + "?activecode=" + activeCode + "&url=" + channelStreamUrl;
        Log.e("chanUrl", finalUrl);
        if (action == 1) {
            viewModel.requestRecords(finalUrl + "&action=1");
        } else {
            viewModel.requestRecords(finalUrl);
        }
    }

    /**
     * Works as a toggle: while recording it sends a stop request. Otherwise a start needs mounted
     * external storage and free space, and each missing condition gets its own toast.
     */
    private void startRecording() {

        if (recording) {
            requestRecording(0);
            return;
        }
        if (ZalApp.isStorageMounted()) {
            if (ZalApp.hasFreeSpace()) {
                requestRecording(1);
                return;
            }
            Toast.makeText(this, "No available space to record.", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "No available external storage.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks Dexter for storage read and write permissions; only when both are granted does the flow
     * continue to USB discovery and recording. A rationale request just continues the request, and
     * errors show a toast.
     */
    private void requestRecordPermissions() {
        Dexter.withActivity(this).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    registerUsbDevices();
                } else {
                    Toast.makeText(NewLiveActivity.this, "permission required", Toast.LENGTH_SHORT).show();
                }
                multiplePermissionsReport.isAnyPermissionPermanentlyDenied();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError dexterError) {
                Toast.makeText(NewLiveActivity.this.getApplicationContext(), "Some Error! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    /**
     * Passed to onCastStateChanged, which does not branch on it; playCurrentChannel checks
     * castSession itself.
     */
    public enum CastState {
        LOCAL,
        REMOTE
    }

    /**
     * Yes requests the recorded stream and shows the loading dialog; the body arrives in
     * onDownloadReady. No hides the recording bar and leaves the file on the service.
     */
    private void showSaveRecordDialog(final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Save Record");
        builder.setMessage("Are you want to save recorded video ?");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                viewModel.requestStream(url);
                showLoading();
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                recordRateRootView.setVisibility(View.GONE);
            }
        });
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.show();
    }

    /**
     * The file is named after the recorded channel.
     */
    private void onDownloadReady(ResponseBody body) {

        Log.e("down", "Ok");
        // A null body and a failed save both end in the failure toast; either way the recording
        // bar is hidden and the loading dialog dismissed.
        if (body != null && ZalApp.saveRecordedFile(body, recordedChannel.getName(), this))
            Toast.makeText(this, "video saved successfully", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, "video could not be saved", Toast.LENGTH_SHORT).show();
        recordRateRootView.setVisibility(View.GONE);
        dismissLoading();
    }

    /**
     * Shows the loading dialog again, as onRecordResource dismisses it before handling each
     * status.
     */
    private void onRecordLoading() {
        showLoading();
    }

    /**
     * A reply without URL means the service started recording: state, bar and chronometer are
     * shown. A reply with URL is the result of a stop and goes to handleRecordResponse.
     * hideRecordingState runs first, so recording is false unless this reply is a start.
     */
    private void onRecordResponse(RecordResponse recordResponse) {
        hideRecordingState();
        if (recordResponse.getUrl() == null) {
            Toast.makeText(this, "Recording started", Toast.LENGTH_SHORT).show();
            recording = true;
            recordRateRootView.setVisibility(View.VISIBLE);
            showRecordingState();
            return;
        }
        handleRecordResponse(recordResponse);
    }

    /**
     * The loading dialog is dismissed for every non-null resource; LOADING then shows it again,
     * and ERROR leaves only the dismissal.
     */
    private void onRecordResource(Resource<RecordResponse> resource) {
        if (resource != null) {
            dismissLoading();
            switch (resource.status) {
                case SUCCESS:
                    if (resource.data != null) {
                        onRecordResponse((RecordResponse) resource.data);
                        return;
                    }
                    return;
                case LOADING:
                    onRecordLoading();
                    return;
                default:
                    return;
            }
        }
    }

    /** The channel plays where it now belongs: on the receiver while a session is connected. */
    private void onCastStateChanged(CastState castState) {
        // Every cast change and every onResume replays the current channel through this call.
        playCurrentChannel();
    }

    /**
     * The external player, when enabled, takes precedence over the embedded one. The radio screen
     * (category "-10") never enters full screen. The surface check uses playerView even in VLC mode.
     */
    private void openFullScreen() {
        // With the external player, PlayerExo gets the playing channel's URL and the embedded view
        // stays as it is.
        if (session.useExternalPlayer()) {
            PlayerExo.start(this, channel.getChannelStreamUrl(server, activeCode, username), true);

            return;
        }
        if (category.getCategoryId().equals("-10")) {
            return;
        }
        // A second call while in full screen, or before the ExoPlayer view has a surface, changes
        // nothing.
        if (fullScreen || playerView.getVideoSurfaceView() == null) {

            return;
        }
        // The list is hidden and the active player view moves into full_screen with match-parent
        // size; the VLC view is re-laid out for the new parent.
        contentLayout.setVisibility(View.GONE);
        currentView = "full_screen";
        if (AccountSession.getPlayerType() == 1) {
            main_media_frame.removeView(this.playerView);
            full_screen.addView(this.playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            main_media_frame.removeView(this.viewVlcLayout);
            full_screen.addView(this.viewVlcLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            updateVlcLayout();
        }

        full_screen.setVisibility(View.VISIBLE);
        fullScreen = true;
        // Focus moves to the video surface while in full screen, and the channel info card is
        // shown for the playing channel.
        playerView.getVideoSurfaceView().requestFocus();

        showChannelInfo(this.channel);
    }

    @Override
    public void onChannelClick(final ChannelModel channel, int position) {
        if (!channel.equals(this.channel)) {
            this.channel = channel;
            playCurrentChannel();
            liveChannelsRV.post(new Runnable() {
                @Override
                public void run() {
                    channelsAdapter.notifyDataSetChanged();
                }
            });
            return;
        }

        openFullScreen();
    }

    @Override
    public void onChannelRecord(final ChannelModel channelModel, int position) {

        requestRecordPermissions();
    }

    /**
     * A stop reply counts as usable only when status is "success" and both URL and file size are
     * present. Then, if ZalApp reports space for that size, the save dialog opens; otherwise one
     * of two toasts explains the failure.
     */
    private void handleRecordResponse(RecordResponse recordResponse) {

        Toast toast;
        if (recordResponse.getStatus().equals("success")) {

            String url = recordResponse.getUrl();
            Long filesize = recordResponse.getFilesize();
            if (url != null && filesize != null) {

                Log.i("Info", "available size: " + String.valueOf(ZalApp.getFreeSpace().longValue()));

                // The free space is logged above for comparison with the reported file size.
                if (ZalApp.hasSpaceFor(filesize)) {
                    showSaveRecordDialog(url);
                    Log.i("fileUrl", url);
                    return;
                }
                toast = Toast.makeText(this, "No available space to save record.", Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT);
            }
        } else {
            toast = Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @OnClick
    public void showSearch() {
        // Switches to search mode at once, then loads all channels on a worker thread and, on the
        // UI thread, replaces the list adapter with a search adapter and attaches a
        // SearchTextWatcher to the field.
        currentView = "search";
        ed_search.setVisibility(View.VISIBLE);
        ed_search.requestFocus();
        new Thread() {
            @Override
            public void run() {
                final ArrayList channels = (ArrayList) viewModel.getAllChannels();


                runOnUiThread(() -> {
                    searchAdapter = new AdapterSearch(channels, NewLiveActivity.this, NewLiveActivity.this);

                    liveChannelsRV.setAdapter(searchAdapter);
                    ed_search.addTextChangedListener(new SearchTextWatcher(NewLiveActivity.this));


                    ed_search.requestFocus();

                });


            }
        }.start();
    }

    @Override
    public void onSearchClick(final ChannelModel cat) {
        if (!cat.equals(channel)) {
            channel = cat;
            playCurrentChannel();
            liveChannelsRV.post(new Runnable() {
                @Override
                public void run() {
                    searchAdapter.notifyDataSetChanged();
                }
            });
            return;
        }

        exitSearch();

    }

    @OnClick
    public void favorite() {
        // An empty channel list stops here, before any index lookup.
        if (channelList.size() == 0) {
            return;
        }
        ChannelModel channel = searchAdapter == null ? channelList.get(channelsAdapter.getSelectedPosition()) : searchAdapter.getChannels().get(searchAdapter.getSelectedPosition());
        if (channel == null) {
            return;
        }
        // Keeps the next list delivery from moving the selection back to the playing channel.
        skipPositionSync = true;
        if (channel.getFavorite() == 1) {
            StyledToast.makeStyledText(this, "Channel remove from favorite", 1, 3).show();
            viewModel.removeFavoriteChannel(channel);
            // When the loaded category id is "-1", the row is also removed from channelList.
            if (category.getCategoryId().equals("-1")) {
                channelList.remove(channel);
            }
        } else {
            StyledToast.makeStyledText(this, "Channel added to favorite", 1, 3).show();
            viewModel.addFavoriteChannel(channel);
        }
    }

    /**
     * LOADING shows the spinner and hides the EPG block, ERROR hides only the spinner, and SUCCESS
     * with data fills the block through showEpg.
     */
    public void onEpgResource(Resource<Epg> resource) {
        if (resource != null) {

            switch (resource.status) {
                case LOADING:
                    epgLoading.setVisibility(View.VISIBLE);
                    epglayout.setVisibility(View.INVISIBLE);

                    return;
                case ERROR:
                    epgLoading.setVisibility(View.GONE);
                    return;
                case SUCCESS:
                    if (resource.data != null) {
                        showEpg((Epg) resource.data);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Listing 0 is shown as "now" and listing 1 as "next".
     */
    public void showEpg(Epg epg) {

        // Without listings the now and next labels and the spinner are hidden; the EPG block keeps
        // its earlier visibility.
        if (epg.getEpgListings() != null && epg.getEpgListings().size() > 0) {
            epgLoading.setVisibility(View.GONE);
            epglayout.setVisibility(View.VISIBLE);
            now_text.setVisibility(View.VISIBLE);
            next_text.setVisibility(View.VISIBLE);
            info_now_title.setText(epg.getEpgListings().get(0).getTitle());
            now_egp.setText(epg.getEpgListings().get(0).getTitle());
            // With a single listing the next fields are cleared, so the previous channel's next
            // programme doesn't stay on screen.
            if (epg.getEpgListings().size() > 1) {
                info_next_title.setText(epg.getEpgListings().get(1).getTitle());
                info_next_time.setText(epg.getEpgListings().get(1).getStart());
                next_egp.setText(epg.getEpgListings().get(1).getTitle());
            } else {
                info_next_title.setText("");
                info_next_time.setText("");
                next_egp.setText("");
            }
        } else {
            now_text.setVisibility(View.GONE);
            next_text.setVisibility(View.GONE);
            epgLoading.setVisibility(View.GONE);
        }
    }

    @OnClick
    public void openTrackSelector() {

        TrackSelectionDialog.create(trackSelector, di -> {
        }).show(getSupportFragmentManager(), null);
    }

    /**
     * Playback starts here or in onResume depending on the Util.SDK_INT threshold of 23. onStop and
     * onPause release the player on the matching side of that threshold.
     */
    @Override
    public void onStart() {
        // On SDK above 23, playback starts here and the player is released in onStop.
        super.onStart();
        if (Util.SDK_INT > 23) {
            playCurrentChannel();
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    @Override
    public void onResume() {
        if (this.castContext != null) {
            this.castContext.getSessionManager().addSessionManagerListener(this.castSessionListener, CastSession.class);
        }
        onCastStateChanged(this.castSession != null && this.castSession.isConnected() ? CastState.REMOTE : CastState.LOCAL);

        super.onResume();

        if (Util.SDK_INT <= 23 || this.exoPlayer == null) {
            playCurrentChannel();

            if (this.playerView != null) {
                this.playerView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        // On SDK 23 or lower the player is released here, matching onResume; above 23 onStop does
        // it.
        super.onPause();
        if (Util.SDK_INT <= 23) {
            if (this.playerView != null) {
                this.playerView.onPause();
            }
            releaseExoPlayer();
        }
        if (this.castContext != null) {
            this.castContext.getSessionManager().removeSessionManagerListener(this.castSessionListener, CastSession.class);
        }
    }

    @Override
    public void onStop() {
        // Stops libVLC output and removes VLC layout callbacks, then on SDK above 23 releases
        // ExoPlayer. The VLC player and LibVLC are kept until onDestroy or the next playWithVlc.
        if (layoutListener != null) {
            viewVlcLayout.removeOnLayoutChangeListener(layoutListener);
            layoutListener = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.getVLCVout().detachViews();

        }
        // Cancels a pending VlcLayoutRunnable so it doesn't run against detached views.
        if (layoutHandler != null && layoutRunnable != null) {
            layoutHandler.removeCallbacks(layoutRunnable);
        }
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (this.playerView != null) {
                this.playerView.onPause();
            }
            releaseExoPlayer();
        }
    }

    /** The VLC player and its library are released when the screen goes for good. */
    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            libVlc.release();
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered,
        // hence the flag check.
        if (usbReceiverRegistered) unregisterReceiver(usbReceiver);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Each time focus returns, full-screen and immersive-sticky flags are set again so the
        // navigation bar hides after dialogs or other windows.
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @OnClick
    public void openTvGuide() {
        if (channelList.size() == 0) {
            return;
        }
        ChannelModel channel = searchAdapter == null ? channelList.get(channelsAdapter.getSelectedPosition()) : searchAdapter.getChannels().get(searchAdapter.getSelectedPosition());
        if (channel == null) {
            return;
        }
        if (session.isTvGuideEnabled()) {
            startActivity(new Intent(this, GuideActivity.class).putExtra("category_id", channel.getCategoryId())
                    .putExtra("channel_id", channel.getStreamId().intValue()));
        } else {
            NewGuideActivity.start(this, channel);
        }
    }

    /**
     * Receives the USB permission result: when granted with a device present it starts recording;
     * when denied it logs and shows a toast.
     */
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.example.USB_PERMISSION".equals(intent.getAction())) {
                synchronized (this) {
                    // "device" and "permission" are the values of UsbManager.EXTRA_DEVICE and
                    // UsbManager.EXTRA_PERMISSION_GRANTED.
                    UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra("device");
                    if (intent.getBooleanExtra("permission", false)) {
                        if (usbDevice != null) {
                            startRecording();
                        }
                    } else {
                        Log.d("NewLiveActivity", "permission denied for device " + usbDevice);
                        Toast.makeText(NewLiveActivity.this, "permission denied for USB device ", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    };

    /**
     * Shows a non-cancelable loading dialog; channel must be set, as its name is read first.
     */
    public void showLoading() {
        String name = this.channel.getName();
        this.progressDialog.setIcon(R.drawable.icon);
        this.progressDialog.setMessage("loading..");
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    public void dismissLoading() {
        this.progressDialog.dismiss();
    }

    /**
     * Shows the stop icon and starts the chronometer from the current elapsed time, so it counts
     * up from zero.
     */
    public void showRecordingState() {
        recordStateIcon.setImageResource(R.drawable.ic_stop_white_24dp);
        chronometer.setVisibility(View.VISIBLE);
        recordStateText.setVisibility(View.GONE);
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    /**
     * Restores the record icon and label, stops the chronometer, clears recording and hides the
     * recording bar.
     */
    public void hideRecordingState() {
        recordStateIcon.setImageResource(R.drawable.ic_fiber_manual_record);
        chronometer.setVisibility(View.GONE);
        recordStateText.setVisibility(View.VISIBLE);
        chronometer.stop();
        recording = false;
        recordRateRootView.setVisibility(View.GONE);
        Log.d("adfasf", "asdfsadfsdfs dfsd fsad fsad ");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.e("onKeyDown", String.valueOf(keyCode));
        Log.e("onKeyDown", String.valueOf(fullScreen));
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (currentView.equals("search")) {
                    exitSearch();
                    return true;
                } else if (currentView.equals("full_screen")) {
                    exitFullScreen();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                Log.e("currentView", currentView);
                // startTracking is what makes a held select reach onKeyLongPress, which opens the
                // guide.
                if (currentView.equals("player")) {
                    if (!recording) {
                        event.startTracking();
                    } else {
                        requestRecordPermissions();
                    }
                    return super.onKeyDown(keyCode, event);
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_DPAD_UP:
                // Full screen: next channel; list: wrap from the first entry to the last
                if (currentView.equals("full_screen")) {
                    // At the last entry the key does nothing; full screen doesn't wrap around.
                    if (this.channelsAdapter.getSelectedPosition() < this.channelList.size() - 1) {
                        this.channelsAdapter.setSelectedPosition(this.channelsAdapter.getSelectedPosition() + 1);
                        ChannelModel channel = this.channelList.get(this.channelsAdapter.getSelectedPosition());
                        this.channel = channel;
                        showChannelInfo(channel);
                        playCurrentChannel();
                    }
                    return true;
                } else if (currentView.equals("player")) {
                    // Only the wrap is handled here; other moves go to the default key handling.
                    if (this.channelsAdapter.getSelectedPosition() == 0) {
                        this.channelsAdapter.moveToPosition(this.channelList.size() - 1);
                        this.liveChannelsRV.getLayoutManager().scrollToPosition(this.channelList.size() - 1);
                        this.channelsAdapter.notifyDataSetChanged();
                        return true;
                    }
                    return super.onKeyDown(keyCode, event);
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Full screen: previous channel; list: wrap from the last entry to the first
                if (currentView.equals("full_screen")) {
                    if (this.channelsAdapter.getSelectedPosition() > 0) {
                        this.channelsAdapter.setSelectedPosition(this.channelsAdapter.getSelectedPosition() - 1);
                        ChannelModel channel = this.channelList.get(this.channelsAdapter.getSelectedPosition());
                        this.channel = channel;
                        showChannelInfo(channel);
                        playCurrentChannel();
                    }
                    return true;
                } else if (currentView.equals("player")) {
                    if (this.channelsAdapter.getSelectedPosition() == this.channelList.size() - 1) {
                        this.channelsAdapter.moveToPosition(0);
                        this.liveChannelsRV.getLayoutManager().scrollToPosition(0);
                        this.channelsAdapter.notifyDataSetChanged();
                        return true;
                    }
                    return super.onKeyDown(keyCode, event);
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_0:
                // With an empty buffer, 0 starts tracking for the long press that starts or stops
                // recording; it is appended only after another digit in full screen, e.g. 1 then 0
                // gives "10".
                if (numberInput.equals("")) {
                    event.startTracking();
                    if (!recording) {
                        Toast.makeText(this, "long press to record", Toast.LENGTH_SHORT).show();
                    }
                } else if (fullScreen) {
                    this.numberInput += "0";
                    handleChannelNumberInput(this.numberInput);
                }
                return true;
            case KeyEvent.KEYCODE_1:
                // For example, 1 appends to the number in full screen, but opens the guide from
                // the list.
                if (fullScreen) {
                    this.numberInput += "1";
                    handleChannelNumberInput(this.numberInput);
                } else {
                    openTvGuide();
                }
                return true;
            case KeyEvent.KEYCODE_2:
                if (fullScreen) {
                    this.numberInput += "2";
                    handleChannelNumberInput(this.numberInput);
                } else {
                    showSearch();
                }
                return true;
            case KeyEvent.KEYCODE_3:
                if (fullScreen) {
                    this.numberInput += "3";
                    handleChannelNumberInput(this.numberInput);
                } else {
                    favorite();
                }
                return true;
            case KeyEvent.KEYCODE_4:
                if (fullScreen) {
                    this.numberInput += "4";
                    handleChannelNumberInput(this.numberInput);
                } else {
                    openTrackSelector();
                }
                return true;
            case KeyEvent.KEYCODE_5:
                // Digits 5 to 9 are appended even outside full screen, where
                // handleChannelNumberInput empties the buffer again.
                this.numberInput += "5";
                handleChannelNumberInput(this.numberInput);
                return true;
            case KeyEvent.KEYCODE_6:
                this.numberInput += "6";
                handleChannelNumberInput(this.numberInput);
                return true;
            case KeyEvent.KEYCODE_7:
                this.numberInput += "7";
                handleChannelNumberInput(this.numberInput);
                return true;
            case KeyEvent.KEYCODE_8:
                this.numberInput += "8";
                handleChannelNumberInput(this.numberInput);
                return true;
            case KeyEvent.KEYCODE_9:
                this.numberInput += "9";
                handleChannelNumberInput(this.numberInput);
                return true;
            case KeyEvent.KEYCODE_PROG_RED:
                openTvGuide();
                return true;
            case KeyEvent.KEYCODE_PROG_GREEN:
                showSearch();
                return true;
            case KeyEvent.KEYCODE_PROG_YELLOW:
                favorite();
                return true;
            case KeyEvent.KEYCODE_PROG_BLUE:
                openTrackSelector();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Log.e("onKeyLongPress", String.valueOf(keyCode));
        if (keyCode == KeyEvent.KEYCODE_0) {
            requestRecordPermissions();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            openTvGuide();
            this.guideOpenedRecently = true;
            new CountDownTimer(3000, 1000) {
                @Override
                public void onFinish() {
                    guideOpenedRecently = false;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            }.start();
            return true;
        } else {
            return super.onKeyLongPress(keyCode, event);
        }
    }

    /**
     * Releasing select in the player view starts the record flow unless the guide was just opened
     * by a long press. While recording it does nothing, as the press has already stopped it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.e("onKeyUp", String.valueOf(keyCode));
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
            return super.onKeyUp(keyCode, event);
        }
        if (currentView.equals("player")) {
            if (!recording && !this.guideOpenedRecently) {
                requestRecordPermissions();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * This override and the pass-through ones below only forward to the interface defaults.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    @Deprecated
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onRenderedFirstFrame() {
        VideoListener.super.onRenderedFirstFrame();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        VideoListener.super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        VideoListener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Player.EventListener.super.onPlayerError(error);
    }

    @Override
    public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
        if (playbackState == Player.STATE_BUFFERING) {
            Log.i("NewLiveActivity", "playbackState:STATE_BUFFERING");
        } else if (playbackState == Player.STATE_READY) {
            Log.i("NewLiveActivity", "playbackState:STATE_READY");
            playerView.getSubtitleView();
            TrackSelectionDialog.restoreSelection(this.trackSelector);
        } else if (playbackState == Player.STATE_IDLE) {
            Log.i("NewLiveActivity", "playbackState:STATE_IDLE");
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    void updateVlcLayout() {

        viewVlcLayout.post(new Runnable() {
            @Override
            public void run() {
                // A one-element counter starting at 0, handed to the VlcLayoutRunnable built
                // below.
                int[] layoutCount = {0};
                NewLiveActivity.this.mediaPlayer.detachViews();
                NewLiveActivity.this.mediaPlayer.attachViews(NewLiveActivity.this.viewVlcLayout, null, NewLiveActivity.this.enableSubtitles, NewLiveActivity.this.textureView);
                ViewGroup.LayoutParams layoutParams = NewLiveActivity.this.viewVlcLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

                int height = NewLiveActivity.this.viewVlcLayout.getHeight();

                int width = NewLiveActivity.this.viewVlcLayout.getWidth();
                mediaPlayer.setAspectRatio(width + ":" + height);
                mediaPlayer.setScale(0f);

                VlcLayoutRunnable runnable = new VlcLayoutRunnable(NewLiveActivity.this, width, height, layoutCount);
                NewLiveActivity.this.layoutHandler.removeCallbacks(NewLiveActivity.this.layoutRunnable);
                NewLiveActivity.this.layoutRunnable = runnable;

                NewLiveActivity.this.layoutHandler.postDelayed(NewLiveActivity.this.layoutRunnable, 1000);


            }

        });

    }
}

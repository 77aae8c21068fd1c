/*
 * Full-screen player that mirrors the shared MediaPlayerImpl singleton. onCreate binds views,
 * wires controls, registers playbackListener with the player and the activity with EventBus, then
 * shows either the player's current song or the first playlist entry. refreshSongInfo loads the
 * cover through coverCallback, which also blurs the background, and starts a lyrics task picked by
 * the song's platform. Player callbacks and sticky DownloadStateEvent posts keep the play/pause
 * icon, the rotating cover and the ProgressTicker in step, while the ticker polls position and
 * duration into the seek bar, time labels and LrcView. onDestroy undoes each registration.
 */
package com.dorrirel.gomusicdownload.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import app.AppUtils;

import app.download.DownloadHelper;
import app.api.PlaybackSettings;
import app.downloads.event.DownloadStateEvent;
import app.music.core.player.AnimatorEndListener;
import app.lyrics.Callback;
import app.music.core.player.ImageTarget;
import app.lyrics.LyricsCache;
import app.lyrics.LyricsFetchTask;
import app.lyrics.LyricsHashTask;
import app.lyrics.QqLyricsTask;
import app.lyrics.SongLyricsTask;
import core.media.player.MediaManager;
import core.media.player.control.MediaPlayerImpl;
import core.media.player.control.PlaybackListener;
import core.media.player.playback.engine.BasePlayer;
import core.media.player.playback.engine.LocalPlayer;
import core.media.player.progress.ProgressTicker;
import common.util.thread.ThreadUtils;

import com.dorrirel.gomusicdownload.App;
import com.dorrirel.gomusicdownload.ui.widget.MusicLoadingBar;
import com.dorrirel.gomusicdownload.ui.widget.PlayPauseView;
import com.lzx.starrysky.provider.SongInfo;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;

import me.wcy.lrcview.LrcView;

import org.greenrobot.eventbus.ThreadMode;

public class MusicPlayerActivity extends AppCompatActivity {
    public ImageView blurBgView;
    public CircleImageView coverView;
    public TextView songTitleView;
    public TextView songArtistView;
    public SeekBar progressSeekBar;
    public TextView durationView, startProgressView;
    public LrcView lrcView;
    public View searchLrcTips;
    public ImageView prevPlayButton, nextPlayButton;
    public PlayPauseView playPauseView;
    /**
     * Song shown on screen. It is set in onCreate, by onMusicSwitch and by a successful
     * DownloadStateEvent; while it is null, refreshSongInfo does nothing.
     */
    public SongInfo currentSong;
    /**
     * Polls the player while playback runs. It is started by onPlayerStart or by onCreate when
     * already playing, and stopped by pause, stop, completion, error and onDestroy.
     */
    public ProgressTicker progressTimer;
    public MusicLoadingBar loadingBar;
    /**
     * Spins the cover without end. Pausing keeps its angle so a later resume continues from there.
     */
    public ObjectAnimator rotateAnimator;
    public View downloadView;

    /**
     * Refreshes the cover, title, artist, download-button state and lyrics for currentSong. The
     * lyrics source follows the song's platform string, with each fetching branch replacing the
     * single shared LyricsCache.loader.
     */
    public final void refreshSongInfo() {
        if (currentSong == null) {
            return;
        }
        String picUrl = currentSong.getSongCover();
        // Decodes the cover at 300x300 with the default background as placeholder and error image,
        // and delivers the bitmap to coverCallback through ImageTarget.
        com.bumptech.glide.Glide.with(App.context).asBitmap().load(picUrl).override(300, 300).placeholder(R.drawable.default_palyer_bg).error(R.drawable.default_palyer_bg).centerCrop().into(new ImageTarget(coverCallback));

        songTitleView.setText(currentSong.getSongName());
        if (!TextUtils.isEmpty(currentSong.getArtist())) {
            songArtistView.setVisibility(View.VISIBLE);
            songArtistView.setText(currentSong.getArtist());
        } else {
            songArtistView.setVisibility(View.GONE);
        }
        // The tips view is shown and the label cleared before any lyrics arrive. The tasks receive
        // weak references to both views, so they can fill or hide them later without keeping a
        // destroyed activity alive.
        searchLrcTips.setVisibility(View.VISIBLE);
        lrcView.setLabel("");
        // For "down3load" songs the platform is read from getSite() instead of getType(), so
        // lyrics are routed by the song's site.
        String platform = currentSong.getType();
        if ("down3load".equals(currentSong.getType())) {
            platform = currentSong.getSite();
        }

        // Songs of type "down3load" get a dimmed download button (alpha 0.6) that ignores clicks;
        // every other type re-enables it at full alpha.
        if ("down3load".equals(currentSong.getType())) {
            if (downloadView != null) {
                downloadView.setClickable(false);
                downloadView.setAlpha(0.6f);
            }
        } else {
            if (downloadView != null) {
                downloadView.setClickable(true);
                downloadView.setAlpha(1f);
            }
        }
        // Each fetching branch cancels any earlier LyricsCache.loader before storing and running a
        // new one. This keeps only one lyrics task live, so a slow result for an earlier song
        // cannot overwrite the current one.
        if ("q3q".equals(platform)) {
            lrcTextView.setVisibility(View.GONE);

            String songId = currentSong.getSongId();
            if (LyricsCache.loader != null) {
                ThreadUtils.cancel(LyricsCache.loader);
            }
            LyricsCache.loader =
                    new QqLyricsTask(songId, new WeakReference<>(lrcView), new WeakReference<>(searchLrcTips));
            ThreadUtils.execute(LyricsCache.loader);
        } else if ("jamdend3o_mic".equals(platform)) {
            lrcTextView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(currentSong.getLyric())) {
                lrcTextView.setText(currentSong.getLyric());
                searchLrcTips.setVisibility(View.GONE);
            }
        } else if ("mid_xmi_mc".equals(platform) && !TextUtils.isEmpty(currentSong.getLyric())) {
            lrcTextView.setVisibility(View.GONE);
            String lyricUrl = currentSong.getLyric();
            if (LyricsCache.loader != null) {
                ThreadUtils.cancel(LyricsCache.loader);
            }
            LyricsCache.loader =
                    new LyricsHashTask(lyricUrl, new WeakReference<>(lrcView), new WeakReference<>(searchLrcTips));
            ThreadUtils.execute(LyricsCache.loader);
        } else if ("kudgoic".equals(platform)) {
            lrcTextView.setVisibility(View.GONE);
            String songId = currentSong.getSongId();
            if (LyricsCache.loader != null) {
                ThreadUtils.cancel(LyricsCache.loader);
            }
            LyricsCache.loader =
                    new LyricsFetchTask(songId, new WeakReference<>(lrcView), new WeakReference<>(searchLrcTips));
            ThreadUtils.execute(LyricsCache.loader);
        } else {
            if (PlaybackSettings.isAnyEnabled()) {
                lrcTextView.setVisibility(View.GONE);
                String songName = currentSong.getSongName();
                String artistName = currentSong.getArtist();
                if (LyricsCache.loader != null) {
                    ThreadUtils.cancel(LyricsCache.loader);
                }
                LyricsCache.loader =
                        new SongLyricsTask(songName, artistName, new WeakReference<>(lrcView),
                                new WeakReference<>(searchLrcTips));
                ThreadUtils.execute(LyricsCache.loader);
            }
        }
    }

    /**
     * Registered with the player in onCreate and removed in onDestroy; its callbacks only adjust
     * this screen's widgets.
     */
    public PlaybackListener playbackListener = new PlaybackListener() {
        @Override
        public void onPlayerStart() {
            playPauseView.showPlaying();
            progressTimer.start();
            // resume() continues from the angle where the spin was paused; start() is used the
            // first time and restarts from 0.
            if (rotateAnimator.isPaused()) {
                rotateAnimator.resume();
            } else {
                rotateAnimator.start();
            }
        }

        @Override
        public void onPlayerPause() {
            playPauseView.showPaused();
            progressTimer.stop();
            rotateAnimator.pause();
        }

        @Override
        public void d() {

        }

        @Override
        public void onPlayCompletion(SongInfo songInfo) {
            playPauseView.showPaused();
            rotateAnimator.pause();
            progressTimer.stop();
        }

        @Override
        public void onPlayerStop() {
            playPauseView.showPaused();
            progressTimer.stop();
            rotateAnimator.pause();
        }

        // Switching songs redraws the song info and resets both time labels to the placeholder
        // string until the ticker writes real values. The ticker itself is started by
        // onPlayerStart, not here.
        @Override
        public void onMusicSwitch(SongInfo songInfo) {
            currentSong = songInfo;
            refreshSongInfo();
            playPauseView.showPlaying();
            durationView.setText(getString(R.string.pssy_time));
            startProgressView.setText(getString(R.string.pssy_time));
        }


        @Override
        public void onError(int i, String message) {
            playPauseView.showPaused();
            rotateAnimator.pause();
            progressTimer.stop();
        }

        @Override
        public void onBuffering() {

        }


    };

    /**
     * Pairs the slide-in used by launch() with a slide-down exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    public TextView lrcTextView;
    /**
     * A null bitmap falls back to the default drawable and skips the blur. Otherwise the cover is
     * set and BlurTask renders a radius-25 blur of it into blurBgView.
     */
    public Callback coverCallback = new Callback() {
        @Override
        public void onBitmap(android.graphics.Bitmap bitmap) {
            if (bitmap == null) {
                coverView.setImageResource(R.drawable.default_palyer_bg);
                return;
            }
            coverView.setImageBitmap(bitmap);
            new app.lyrics.BlurTask(MusicPlayerActivity.this, 25, bitmap, getBlurBackground(MusicPlayerActivity.this)).execute();
        }
    };

    public View lrcFrame;

    /**
     * The order matters: views and listeners are bound first, then the player listener and ticker
     * are created, then a song is chosen. refreshSongInfo runs last because it needs every view to
     * be bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays whenever
        // PlaybackSettings.isAnyEnabled() is true.
        if (PlaybackSettings.isAnyEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        AppUtils.colorStatusBar(this);

        setContentView(R.layout.music_player_activty);
        com.bumptech.glide.Glide.get(App.context).clearMemory();
        View backView = findViewById(R.id.music_back_btn);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        downloadView = findViewById(R.id.download_iv);
        // With a known download URL the download is prepared at once on the main thread. Otherwise
        // the URL is resolved on a background thread, and the download is prepared and logged only
        // when resolveSongUrl returns true.
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentSong == null) {
                    return;
                }
                if (!TextUtils.isEmpty(currentSong.getDownloadUrl())) {
                    DownloadHelper.prepare(currentSong);
                    AppUtils.logDownload(currentSong.getSongName(), currentSong.getType());
                } else {
                    ThreadUtils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            if (AppUtils.resolveSongUrl(currentSong)) {
                                DownloadHelper.prepare(currentSong);
                                AppUtils.logDownload(currentSong.getSongName(), currentSong.getType());
                            }
                        }
                    });
                }
            }
        });
        blurBgView = findViewById(R.id.player_blur_bg);

        songTitleView = findViewById(R.id.song_title);
        songArtistView = findViewById(R.id.song_artist);

        startProgressView = findViewById(R.id.start_progress_tv);
        progressSeekBar = findViewById(R.id.player_progress);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The ticker's own setProgress calls arrive with fromUser
                // false, so they don't feed back into seekTo.
                if (fromUser) {
                    long position = seekBar.getProgress();
                    MediaControllerCompat.TransportControls transportControls =
                            ((MediaPlayerImpl) MediaManager.getInstance()).connection.transportControls;
                    if (transportControls != null) {
                        transportControls.seekTo(position);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        durationView = findViewById(R.id.duration_tv);
        final View lyricIV = findViewById(R.id.lyric_iv);

        lyricIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reveal grows a circle from the frame's center up to the full diagonal. For a
                // 600x800 frame that is hypot = 1000, twice the 500 half-diagonal, so the frame is
                // fully covered before the 500 ms end. The cover is hidden at once.
                if (lrcFrame.getVisibility() == View.INVISIBLE) {
                    lyricIV.setAlpha(0.6f);
                    int cx = (lrcFrame.getWidth()) / 2;
                    int cy = (lrcFrame.getHeight()) / 2;
                    float finalRadius = (float) Math.hypot(lrcFrame.getWidth(), lrcFrame.getHeight());
                    Animator animator = ViewAnimationUtils.createCircularReveal(lrcFrame, cx, cy, 0, (int) finalRadius);
                    animator.setDuration(500);
                    animator.start();
                    lrcFrame.setVisibility(View.VISIBLE);
                    coverView.setVisibility(View.GONE);
                } else {
                    lyricIV.setAlpha(1.0f);

                    int cx = (lrcFrame.getWidth()) / 2;
                    int cy = (lrcFrame.getHeight()) / 2;
                    // Hide shrinks the circle from half the height down to 0. Visibility flips
                    // only in the end listener, so the frame stays drawn until the 400 ms
                    // animation completes.
                    Animator a = ViewAnimationUtils.createCircularReveal(lrcFrame, cx, cy, cy, 0);
                    a.addListener(new AnimatorEndListener(new Runnable() {
                        @Override
                        public void run() {
                            lrcFrame.setVisibility(View.INVISIBLE);
                            coverView.setVisibility(View.VISIBLE);
                        }
                    }));
                    a.setDuration(400);
                    a.start();
                }
            }
        });



        /* 歌词视图 */
        lrcView = findViewById(R.id.lrcView);
        searchLrcTips = findViewById(R.id.search_lrc_tips);
        lrcFrame = findViewById(R.id.lrc_frame);
        lrcTextView = findViewById(R.id.lrc_textview);

        prevPlayButton = findViewById(R.id.prev_play_iv);
        prevPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip-back is sent only when the current playback state advertises
                // ACTION_SKIP_TO_PREVIOUS in its action bitmask.
                PlaybackStateCompat state = ((MediaPlayerImpl) MediaManager.getInstance()).connection.getPlaybackState();
                if (state != null && (state.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0L) {
                    MediaControllerCompat.TransportControls transportControls =
                            ((MediaPlayerImpl) MediaManager.getInstance()).connection.transportControls;
                    if (transportControls != null) {
                        transportControls.skipToPrevious();
                    }
                }
            }
        });

        playPauseView = findViewById(R.id.play_pause_iv);
        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: STATE_NONE starts playlist index 0, STATE_PAUSED resumes, and any
                // other state pauses. The icon is updated right away instead of waiting for the
                // listener.
                if (((MediaPlayerImpl) MediaManager.getInstance()).getState() == PlaybackStateCompat.STATE_NONE) {
                    ((MediaPlayerImpl) MediaManager.getInstance()).playByIndex(0);
                    playPauseView.showPlaying();
                } else if (((MediaPlayerImpl) MediaManager.getInstance()).getState() == PlaybackStateCompat.STATE_PAUSED) {
                    MediaControllerCompat.TransportControls transportControls =
                            ((MediaPlayerImpl) MediaManager.getInstance()).connection.transportControls;
                    if (transportControls != null) {
                        transportControls.play();
                    }
                    playPauseView.showPlaying();
                } else {
                    MediaControllerCompat.TransportControls transportControls =
                            ((MediaPlayerImpl) MediaManager.getInstance()).connection.transportControls;
                    if (transportControls != null) {
                        transportControls.pause();
                    }
                    playPauseView.showPaused();
                }
            }
        });

        nextPlayButton = findViewById(R.id.next_play_iv);
        nextPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip-forward is sent only when the player reports a next song.
                if (((MediaPlayerImpl) MediaManager.getInstance()).hasNext()) {
                    MediaControllerCompat.TransportControls transportControls =
                            ((MediaPlayerImpl) MediaManager.getInstance()).connection.transportControls;
                    if (transportControls != null) {
                        transportControls.skipToNext();
                    }
                }
            }
        });
        loadingBar = findViewById(R.id.loading_playing);

        coverView = findViewById(R.id.musicsong_cover);
        // 0 to 359 degrees over 20000 ms, restarting forever, gives about one turn every 20
        // seconds.
        rotateAnimator = ObjectAnimator.ofFloat(coverView, "rotation", 0f, 359f);
        rotateAnimator.setDuration(20000);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        ((MediaPlayerImpl) MediaManager.getInstance()).addListener(playbackListener);
        progressTimer = new ProgressTicker();
        // Runs once per tick. The position comes from currentPlayer, which must be a LocalPlayer
        // or the cast throws, and is 0 when there is no player. The seek-bar max and duration
        // label change only when the duration differs from the current max.
        progressTimer.updater = () -> {
            long curPosition = 0;
            BasePlayer player = ((MediaPlayerImpl) MediaManager.getInstance()).currentPlayer;
            if (player != null) {
                curPosition = ((LocalPlayer) player).getPosition();
            }
            long duration = ((MediaPlayerImpl) MediaManager.getInstance()).getDuration();
            if (progressSeekBar.getMax() != duration) {
                progressSeekBar.setMax((int) duration);
                durationView.setText(AppUtils.formatDuration(duration));
            }
            if (lrcView != null) {
                lrcView.updateTime(curPosition);
            }
            startProgressView.setText(AppUtils.formatDuration(curPosition));
            progressSeekBar.setProgress((int) curPosition);
        };

        // The player's current song is used first, then the playlist's first entry. With an empty
        // playlist the method returns right after EventBus registration, leaving the screen blank
        // but still listening for download events.
        currentSong = ((MediaPlayerImpl) MediaManager.getInstance()).getCurrentSong();
        boolean isHaveData = true;
        if (currentSong == null) {
            List<SongInfo> playlist = ((MediaPlayerImpl) MediaManager.getInstance()).songList.getPlayList();
            if (playlist.size() > 0) {
                currentSong = playlist.get(0);
            } else {
                isHaveData = false;
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        if (!isHaveData) {
            return;
        }
        refreshSongInfo();
        // Sets the initial icon. The ticker starts here only if playback is already running;
        // otherwise onPlayerStart starts it later.
        if (((MediaPlayerImpl) MediaManager.getInstance()).getState() == PlaybackStateCompat.STATE_PLAYING) {
            playPauseView.showPlaying();
            progressTimer.start();
        } else {
            playPauseView.showPaused();
        }
    }

    /**
     * Stops the ticker, shuts down its executor and clears pending handler messages so no queued
     * update touches the destroyed views. It then unregisters from the player and EventBus and
     * cancels the spin.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MediaPlayerImpl) MediaManager.getInstance()).removeListener(playbackListener);
        progressTimer.stop();
        progressTimer.executor.shutdown();
        progressTimer.handler.removeCallbacksAndMessages(null);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        rotateAnimator.cancel();
    }

    /**
     * Sticky delivery on the main thread means the last posted event also arrives right at
     * registration. Success shows the new song with reset progress, shows the loading bar and
     * disables play/pause; failure re-enables play/pause and hides the bar.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateMusicPlayer(DownloadStateEvent event) {

        if (event == null) {
            return;
        }
        try {
            if (progressSeekBar == null) {
                return;
            }
            if (event.success) {
                currentSong = event.songInfo;
                progressSeekBar.setProgress(0);
                durationView.setText(getString(R.string.pssy_time));
                startProgressView.setText(getString(R.string.pssy_time));
                refreshSongInfo();
                loadingBar.setVisibility(View.VISIBLE);
                playPauseView.setClickable(false);
            } else {
                playPauseView.setClickable(true);
                loadingBar.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
        }
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MusicPlayerActivity.class));
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    /**
     * Gives coverCallback's BlurTask the view that receives the blurred bitmap.
     */
    public static ImageView getBlurBackground(MusicPlayerActivity activity) {
        return activity.blurBgView;
    }
}

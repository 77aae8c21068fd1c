/*
 * Shows a mini player bar that mirrors the shared media player. On inflation it wires its buttons
 * and registers with EventBus, the host activity's lifecycle and the player's listener list. It
 * then binds the current song, or the first queued one, and hides itself if the queue is empty. A
 * ProgressTicker polls the player's position and duration into the circular progress bar while
 * playback runs and the host is resumed. Playback callbacks and sticky download events drive the
 * play icon, the cover spin and the loading spinner, and detaching undoes the registrations.
 */
package com.dorrirel.gomusicdownload.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.media.session.PlaybackState;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.ui.fragment.BaseActivity;
import app.downloads.event.DownloadStateEvent;
import support.util.NetUtils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.dorrirel.gomusicdownload.App;
import com.dorrirel.gomusicdownload.ui.MusicPlayerActivity;
import com.lzx.starrysky.provider.SongInfo;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;
import core.media.player.MediaManager;
import core.media.player.control.MediaPlayerImpl;
import core.media.player.control.PlaybackListener;
import core.media.player.playback.engine.BasePlayer;
import core.media.player.playback.engine.LocalPlayer;
import core.media.player.progress.ProgressTicker;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiniMusicLayout extends CardView implements LifecycleObserver {
    public ImageView nextButton, coverImage;
    public TextView titleText, artistText;
    public CircleProgressBar progressBar;
    public ImageView playIcon;

    /**
     * Started and stopped by playback callbacks and lifecycle events; its updater is assigned in
     * onFinishInflate.
     */
    public ProgressTicker progressTicker;
    public LoadedProgress loadingView;

    /**
     * Makes one turn of the cover every 30 s. Playback stops pause it rather than cancel it, so
     * the spin resumes from the same angle.
     */
    public ObjectAnimator coverRotation;

    public MiniMusicLayout(Context context) {
        super(context);
    }

    public MiniMusicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiniMusicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((MediaPlayerImpl) MediaManager.getInstance()).removeListener(playbackListener);
        // stop the ticker and release its executor and pending callbacks
        progressTicker.stop();
        progressTicker.executor.shutdown();
        progressTicker.handler.removeCallbacksAndMessages(null);
        // Pairs with the register call at the start of onFinishInflate.
        EventBus.getDefault().unregister(this);
        if (coverRotation != null) {
            coverRotation.cancel();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Registration comes before any view lookup, so a sticky event delivered during this call
        // finds loadingView and playIcon still null.
        EventBus.getDefault().register(this);
        (((BaseActivity) getContext())).getLifecycle().addObserver(this);

        loadingView = findViewById(R.id.loading);
        findViewById(R.id.close_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar hides first and then playback is stopped; a missing connection or
                // controls is ignored.
                setVisibility(GONE);
                try {
                    MediaControllerCompat.TransportControls controls = ((MediaPlayerImpl) MediaManager.getInstance()).connection.transportControls;
                    if (controls != null) {
                        controls.stop();
                    }
                } catch (Throwable t) {
                }
            }
        });

        progressTicker = new ProgressTicker();
        // On each tick the position comes from the current player, or 0 if there is none. The max
        // is reset only when the duration changed. With duration 215000 and position 60000, the
        // first tick sets max 215000 and progress 60000, and later ticks only move the progress.
        progressTicker.updater = () -> {
            long currentPosition = 0;
            BasePlayer player = ((MediaPlayerImpl) MediaManager.getInstance()).currentPlayer;
            if (player != null) {
                currentPosition = ((LocalPlayer) player).getPosition();
            }
            long duration = ((MediaPlayerImpl) MediaManager.getInstance()).getDuration();
            if (progressBar.getMax() != duration) {
                progressBar.setMax((int) duration);
            }
            progressBar.setProgress((int) currentPosition);
        };

        // The updater reads progressBar only when it runs, and the ticker starts no earlier than
        // the end of this method, so this field is assigned by then.
        progressBar = findViewById(R.id.progress);
        progressBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // STATE_NONE means nothing is loaded, so a tap starts the queue at index 0; any
                // other state toggles between paused and playing.
                boolean play = ((MediaPlayerImpl) MediaManager.getInstance()).getState() == PlaybackState.STATE_NONE;
                if (play) {
                    ((MediaPlayerImpl) MediaManager.getInstance()).playByIndex(0);
                    playIcon.setImageResource(R.drawable.ic_pause_7777_36dp);
                } else {
                    boolean isPause = ((MediaPlayerImpl) MediaManager.getInstance()).getState() == PlaybackState.STATE_PAUSED;
                    if (isPause) {
                        MediaControllerCompat.TransportControls controls = ((MediaPlayerImpl) MediaManager.getInstance()).connection.transportControls;
                        if (controls != null) {
                            controls.play();
                        }
                        playIcon.setImageResource(R.drawable.ic_pause_7777_36dp);
                        // The icon and cover change at once, without waiting for a listener
                        // callback.
                        coverRotation.resume();
                    } else {
                        MediaControllerCompat.TransportControls controls = ((MediaPlayerImpl) MediaManager.getInstance()).connection.transportControls;
                        if (controls != null) {
                            controls.pause();
                        }
                        playIcon.setImageResource(R.drawable.ic_play_arrow_7777_36dp);
                        coverRotation.pause();
                    }
                }
            }
        });

        titleText = findViewById(R.id.title);
        artistText = findViewById(R.id.artists);
        coverImage = findViewById(R.id.cover);
        coverRotation = ObjectAnimator.ofFloat(coverImage, "rotation", 0f, 359f);
        // The animator is created here but not started; bindSong starts or resumes it.
        coverRotation.setDuration(30000);
        coverRotation.setInterpolator(new LinearInterpolator());
        coverRotation.setRepeatCount(ValueAnimator.INFINITE);
        coverRotation.setRepeatMode(ValueAnimator.RESTART);

        nextButton = findViewById(R.id.next_iv);
        playIcon = findViewById(R.id.play_icon);
        nextButton.setOnClickListener(v -> {
            // Skips only when the queue reports a next song; at the end of the list the tap does
            // nothing.
            if (((MediaPlayerImpl) MediaManager.getInstance()).hasNext()) {
                MediaControllerCompat.TransportControls controls = ((MediaPlayerImpl) MediaManager.getInstance()).connection.transportControls;
                if (controls != null) {
                    controls.skipToNext();
                }
            }
        });

        ((MediaPlayerImpl) MediaManager.getInstance()).addListener(playbackListener);

        // A current song means playback is under way, so the pause icon shows and polling starts.
        // Without one, the first queued song is shown paused, and an empty queue hides the bar.
        SongInfo currentInfo = ((MediaPlayerImpl) MediaManager.getInstance()).getCurrentSong();
        if (currentInfo != null) {
            bindSong(currentInfo);
            playIcon.setImageResource(R.drawable.ic_pause_7777_36dp);
            progressTicker.start();
        } else {
            playIcon.setImageResource(R.drawable.ic_play_arrow_7777_36dp);
            List<SongInfo> songs = ((MediaPlayerImpl) MediaManager.getInstance()).songList.getPlayList();
            if (songs.size() > 0) {
                bindSong(songs.get(0));
                // bindSong has just started the spin, so it is paused at once to match the stopped
                // state.
                coverRotation.pause();
            } else {
                setVisibility(GONE);
            }
        }

        // Tapping elsewhere on the bar opens the full player, which requires the context to be an
        // Activity.
        setOnClickListener(view -> MusicPlayerActivity.launch((Activity) getContext()));
    }

    /**
     * Polling stops while the host is paused, so the progress bar isn't updated in the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (progressTicker != null){
            progressTicker.stop();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Polling restarts only if the player is actually playing; a paused song keeps its last
        // progress value.
        if (((MediaPlayerImpl) MediaManager.getInstance()).getState() == PlaybackState.STATE_PLAYING) {
            if (progressTicker != null) {
                progressTicker.start();
            }
        }
    }


        /**
         * Because the subscription is sticky, the last download state posted before this view
         * registered is still delivered on the main thread.
         */
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdateData(DownloadStateEvent event) {
        // The sticky event that arrives during register sees both views null and is skipped.
        if (loadingView != null && playIcon != null) {
            try {
                // On success the play control and progress ring give way to the spinning loading
                // view, and the event's song is shown; on failure the play control and ring
                // return.
                if (event.success) {
                    bindSong(event.songInfo);
                    loadingView.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    this.playIcon.setVisibility(GONE);
                } else {
                    this.playIcon.setVisibility(VISIBLE);
                    progressBar.setVisibility(VISIBLE);
                    loadingView.setVisibility(GONE);
                }
            } catch (Throwable t) {
            }
        }
    }

    public final void bindSong(SongInfo currentInfo) {
        // A hidden bar slides in from the bottom when a song is bound; an already visible bar is
        // updated in place.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            startAnimation(AnimationUtils.loadAnimation(App.context, R.anim.slide_bottom_in));
        }

        titleText.setText(currentInfo.getSongName());
        artistText.setText(currentInfo.getArtist());
        NetUtils.loadImage(currentInfo.getSongCover(), coverImage, R.drawable.default_art);

        // resume keeps the current angle. start is used only when the animator isn't paused, which
        // begins the turn again from 0.
        if (coverRotation.isPaused()) {
            coverRotation.resume();
        } else {
            coverRotation.start();
        }
    }

    /**
     * onPlayCompletion, onError, onPlayerStop and onPlayerPause stop the ticker, show the play icon
     * and pause the cover. onPlayerStart does the reverse. onMusicSwitch rebinds, and onBuffering
     * and d() do nothing.
     */
    public PlaybackListener playbackListener = new PlaybackListener() {
        @Override
        public void onPlayCompletion(SongInfo songInfo) {
            progressTicker.stop();
            playIcon.setImageResource(R.drawable.ic_play_arrow_7777_36dp);
            coverRotation.pause();
        }

        @Override
        public void onMusicSwitch(SongInfo songInfo) {
            bindSong(songInfo);
        }

        @Override
        public void onError(int error, String extra) {
            playIcon.setImageResource(R.drawable.ic_play_arrow_7777_36dp);
            progressTicker.stop();
            coverRotation.pause();
        }

        @Override
        public void onBuffering() {
        }

        @Override
        public void d() {
        }

        @Override
        public void onPlayerStart() {
            playIcon.setImageResource(R.drawable.ic_pause_7777_36dp);
            progressTicker.start();

            // The bar is rebound on each start, so it shows whichever song the player reports as
            // current.
            SongInfo currentInfo = ((MediaPlayerImpl) MediaManager.getInstance()).getCurrentSong();
            if (currentInfo != null) {
                bindSong(currentInfo);
            }

            // This also spins the cover when there is no current song to bind.
            if (coverRotation.isPaused()) {
                coverRotation.resume();
            } else {
                coverRotation.start();
            }
        }

        @Override
        public void onPlayerStop() {
            progressTicker.stop();
            playIcon.setImageResource(R.drawable.ic_play_arrow_7777_36dp);
            coverRotation.pause();
        }

        @Override
        public void onPlayerPause() {
            progressTicker.stop();
            playIcon.setImageResource(R.drawable.ic_play_arrow_7777_36dp);
            coverRotation.pause();
        }
    };

}

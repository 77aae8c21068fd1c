/*
 * Sets up the process-wide services of a music app at startup, and serves as the ad provider for
 * the recommendation module. onCreate runs in a fixed order: crash reporting, a per-process
 * WebView data directory, ad networks, the fragment framework, the media player with AppConfig,
 * the recommendation loader, update checks, preferences, search and playback settings, the rating
 * listener, and the install referrer. AppConfig plugs SongEventListener and ImageLoader into the
 * player, so each song passes the interceptor before playing. loadAd tries a native video ad first
 * and falls back to a banner, and it delivers the result to the adListener field, which
 * setAdListener sets and destroyAd clears.
 */
package com.dorrirel.gomusicdownload;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;
import app.AppUtils;

import lib.recommend.core.AdProvider;
import lib.recommend.core.RecommendLoadTask;
import app.recommend.Recommender;
import app.recommend.task.TaskExecutors;
import app.api.MusicSearch;
import app.api.PlaybackSettings;
import app.api.UpdateManager;
import app.downloads.event.DownloadStateEvent;
import app.lyrics.ReferrerListener;
import app.lyrics.UpdateInfo;
import base.util.NetUtils;
import streaming.services.ServiceSetup;
import core.media.player.MediaManager;
import core.media.player.PlayerBuilder;
import core.media.player.PlayerConfig;
import core.media.player.PlayerLog;
import core.media.player.control.MediaPlayerImpl;
import core.media.player.image.ImageLoaderCallBack;
import core.media.player.image.ImageLoaderStrategy;
import core.media.player.intercept.ChainCallback;
import core.media.player.intercept.PlayInterceptor;
import core.media.player.notification.Notifications;
import core.media.player.registry.InterceptorRegistry;
import core.media.player.registry.PlayerRegistry;
import common.util.thread.ThreadUtils;

import com.afollestad.materialdialogs.RatingActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.android.installreferrer.api.InstallReferrerClient;
import com.lzx.starrysky.provider.SongInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;

import java.io.File;

public class App extends MultiDexApplication
        implements AdProvider {

    /**
     * Set in onCreate, so it is null before the Application is created.
     */
    public static SharedPreferences preferences;
    /**
     * Assigned first thing in onCreate. AppConfig.applyOptions, MainActivity and the ad code read
     * it, so it must be set before the player is initialised.
     */
    public static Context context;

    /**
     * Declared volatile so a write from one thread is seen by readers on other threads.
     */
    public static volatile UpdateInfo updateInfo;

    /** Server-side SIM code lists; nothing loads them, so null. */
    public static SimConfig simConfig;

    public static class SimConfig {
        public String codeA, codeB, codeC, codeD;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;

        CrashReport.initCrashReport(this);

        // secondary processes need their own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = null;
            ActivityManager mActivityManager =
                    (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Finds the name of the current process by matching its pid in the list of running
            // processes.
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == Process.myPid()) {
                    processName = appProcess.processName;
                    break;
                }
            }
            // Only a process whose name differs from the package name, meaning a secondary
            // process, gets a suffix. The main process keeps the default WebView directory.
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        ServiceSetup.init(context);

        try {
            // The whole ad setup sits in one try, so an ad library that fails to load or
            // initialise stops only the ad calls that follow it, and startup carries on.
            com.facebook.adds.FacebookAds.init(this,
                    "YOUR_FB_PLACEMENT_ID_1",
                    "YOUR_FB_PLACEMENT_ID_2",
                    "YOUR_FB_PLACEMENT_ID_3",
                    "YOUR_FB_PLACEMENT_ID_4",
                    "YOUR_FB_PLACEMENT_ID_5",
                    "YOUR_FB_PLACEMENT_ID_6");

            com.facebook.adds.MoPubAds.init(this,
                    "YOUR_MOPUB_AD_UNIT_ID_1",
                    "YOUR_MOPUB_AD_UNIT_ID_2", false);

            com.facebook.adds.VungleAds.context = this;
            com.facebook.adds.VungleAds.interstitialPlacement = "YOUR_VUNGLE_INTERSTITIAL_PLACEMENT_ID";
            com.facebook.adds.VungleAds.mrecPlacement = "YOUR_VUNGLE_MREC_PLACEMENT_ID";

            // Vungle.init reads VungleAds.context, so the assignments above must run first.
            Vungle.init("YOUR_VUNGLE_APP_ID", com.facebook.adds.VungleAds.context, new com.facebook.adds.VungleInitCallback());
        } catch (Throwable e) {
        }

        // Exceptions reported by the fragment framework are only printed, and debug mode stays
        // off.
        ui.support.Fragmentation.FragmentationBuilder builder = new ui.support.Fragmentation.FragmentationBuilder();
        builder.handler = new ui.support.ExceptionHandler() {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        };
        builder.debug = false;
        ui.support.Fragmentation.instance = new ui.support.Fragmentation(builder);

        // The config is handed to MediaManager, where its applyOptions and applyRegistry overrides
        // set up caching, notifications, the song interceptor and the image loader.
        AppConfig config = new AppConfig();
        // MediaManager.initialized is set before MediaManager.init() runs, so this block runs at
        // most once per process.
        if (!MediaManager.initialized) {
            MediaManager.initialized = true;
            MediaManager.context = this;
            MediaManager.config = config;
            MediaManager.init();
        }
        PlayerLog.enabled = false;

        // Both statics are set before RecommendLoadTask is queued on the pool, so they are already
        // in place when it runs.
        Recommender.context = this;
        AppUtils.recommendPrefs = getSharedPreferences("recommend", Context.MODE_PRIVATE);
        TaskExecutors.POOL.execute(new RecommendLoadTask());

        // Registers this Application as the recommendation module's ad source, which routes its ad
        // requests to loadAd, setAdListener and destroyAd below.
        Recommender.getInstance().adLoader = this;

        UpdateManager.checkUpdate();

        // The file name string fixes which preference file is used. Changing its spelling would
        // point to a new, empty file.
        preferences = getSharedPreferences("music_downlaod", Context.MODE_PRIVATE);

        MusicSearch.initServices();

        PlaybackSettings.loadSettings();

        // Each process start clears the rating request flag and writes 2 to pop_total_count,
        // replacing any value stored before.
        RatingActivity.requested = false;
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        prefsEditor.putInt("pop_total_count", 2);
        prefsEditor.apply();

        // The rating result is reported through logRating as "five_start" or "reject".
        RatingActivity.listener = new RatingActivity.RatingListener() {
            @Override
            public void onFiveStars() {
                AppUtils.logRating("five_start");
            }

            @Override
            public void onRejected() {
                AppUtils.logRating("reject");
            }
        };

        try {
            InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
            // The listener receives the client it came from. Any failure to build or connect is
            // printed and does not stop startup.
            referrerClient.startConnection(new ReferrerListener(referrerClient));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before each song plays. Songs not marked with either of the two local source values
     * post a DownloadStateEvent. The chain continues through the callback only when getSongUrl()
     * is non-empty.
     */
    public static class SongEventListener implements PlayInterceptor {
        @Override
        public void process(final SongInfo songInfo, final PlayInterceptor.Callback callback) {
            // For a null song the method returns without calling the callback, so the play chain
            // does not go on for it.
            if (songInfo == null) {
                return;
            }

            if (!"loc3al".equals(songInfo.getType()) &&
                    !"down3load".equals(songInfo.getType())) {
                // A sticky post keeps the latest event on the bus, so a subscriber that registers
                // later still receives it.
                org.greenrobot.eventbus.EventBus.getDefault()
                        .postSticky(new DownloadStateEvent(true, songInfo));
            }

            if (!TextUtils.isEmpty(songInfo.getSongUrl())) {
                callback.onContinue();
            } else {
                // no playable url: stop the player and skip to the next song
                try {
                    MediaControllerCompat.TransportControls controls =
                            ((MediaPlayerImpl) MediaManager.getInstance()).connection.transportControls;
                    if (controls != null) {
                        controls.stop();
                    }
                } catch (Throwable e) {
                }

                // The resolve step runs on the worker thread, away from the caller's thread.
                ThreadUtils.getWorker().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.resolveSongUrl(songInfo);
                        // The callback is cast to ChainCallback to reach its chain. Raising the
                        // chain index by one and calling proceed with the chain's song resumes the
                        // chain at the next position after resolveSongUrl has run.
                        ChainCallback service = (ChainCallback) callback;
                        service.chain.index++;
                        PlayerLog.log("doCall#  validIndex++ ");
                        service.chain.proceed(service.song);
                    }
                });
            }
        }
    }

    public static class AppConfig extends PlayerConfig {
        @Override
        public void applyOptions(Context context, PlayerBuilder builder) {
            super.applyOptions(context, builder);
            // Turns on the player notification and the media cache. The cache folder is chosen
            // below by API level.
            builder.openNotification = true;
            builder.openCache = true;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    builder.cacheDir =
                            context.getExternalCacheDir().getPath();
                } else {
                    // Before API 29 the cache sits in a folder named after the app on shared
                    // external storage, for example the storage root, then the app name, then
                    // cache.
                    builder.cacheDir =
                            Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + File.separator +
                                    App.context.getString(com.mopub.common.R.string.app_name) + File.separator + "cache";
                }
            } catch (Throwable e) {
                // getExternalCacheDir() returns null when storage is unavailable. That exception
                // lands here and leaves builder.cacheDir unset.
                e.printStackTrace();
            }
        }

        @Override
        public void applyRegistry(Context context, PlayerRegistry registry) {
            super.applyRegistry(context, registry);
            // Adds the song interceptor to the player's interceptor list and registers the image
            // loader.
            SongEventListener listener = new SongEventListener();
            InterceptorRegistry interceptors = registry.interceptorRegistry;
            if (!interceptors.list.contains(listener)) {
                interceptors.list.add(listener);
            }
            ImageLoader loader = new ImageLoader();
            registry.imageLoaderRegistry.register(loader);
        }

        @Override
        public Notifications.Factory getNotificationFactory() {
            // Player notifications use the system notification factory.
            return Notifications.SystemFactory.create();
        }
    }

    @Override
    public void loadAd() {
        com.facebook.adds.VungleAds.LoadCallback adLoadCallback = new com.facebook.adds.VungleAds.LoadCallback() {
            @Override
            public void onAdLoaded() {
                // When no listener is set, as after destroyAd, the loaded ad is never fetched or
                // shown.
                if (adListener != null) {
                    // The playback callback ignores every ad event. The rendered view is passed on
                    // only when both the ad object and its view are non-null.
                    nativeAd = com.facebook.adds.VungleAds.getNativeAd(new PlayAdCallback() {
                        @Override
                        public void onAdStart(String placementReferenceId) {
                        }

                        @Override
                        public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView,
                                            boolean wasCallToActionClicked) {
                        }

                        @Override
                        public void onAdEnd(String placementReferenceId) {
                        }

                        @Override
                        public void onAdClick(String placementReferenceId) {
                        }

                        @Override
                        public void onAdRewarded(String placementReferenceId) {
                        }

                        @Override
                        public void onAdLeftApplication(String placementReferenceId) {
                        }

                        @Override
                        public void onError(String placementReferenceId, VungleException throwable) {
                        }
                    });
                    if (nativeAd != null) {
                        View adView = nativeAd.renderNativeView();
                        if (adView != null) {
                            // The native ad is always reported at a fixed 300 by 250, passed
                            // through NetUtils.dip2px.
                            adListener.setAdSize(NetUtils.dip2px(context, 300.0f), NetUtils.dip2px(context, 250.0f));
                            adListener.onLoadSuccess(adView);
                        }
                    }
                }
            }

            @Override
            public void onAdFailed() {
                // When the video placement fails, the fallback waits until the banner has loaded,
                // then passes the banner view to the listener that is current at that moment.
                com.facebook.adds.MoPubAds.whenBannerLoaded(new Runnable() {
                    @Override
                    public void run() {
                        if (adListener != null) {
                            View adView = com.facebook.adds.BannerAds.getAdView();
                            if (adView != null) {
                                adListener.onLoadSuccess(adView);
                            }
                        }
                    }
                });
            }
        };
        // The request always uses the medium-rectangle placement configured in onCreate.
        com.facebook.adds.VungleAds.loadAd(com.facebook.adds.VungleAds.mrecPlacement, adLoadCallback);
    }

    public AdProvider.AdListener adListener;
    public VungleNativeAd nativeAd;

    @Override
    public void destroyAd(AdProvider.AdListener listener) {
        // The listener argument is ignored. Clearing the field first makes any load callbacks
        // still in flight deliver nothing.
        this.adListener = null;
        if (nativeAd != null) {
            try {
                nativeAd.finishDisplayingAd();
                // The reference is cleared only when finishDisplayingAd succeeds. If it throws,
                // the ad object stays held and the error is printed.
                nativeAd = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setAdListener(AdProvider.AdListener listener) {
        this.adListener = listener;
    }

    public static class ImageLoader implements ImageLoaderStrategy {
        @Override
        public void loadImage(Context context, String url, final ImageLoaderCallBack callback) {
            // Glide loads the URL as a Bitmap and reports the result to the player's callback.
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
            builder.load(url);
            // The image loads at its full source size.
            builder.into(new CustomTarget(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(Object obj, Transition transition) {
                    Bitmap bitmap = (Bitmap) obj;
                    callback.onBitmapLoaded(bitmap);
                }

                @Override
                public void onLoadFailed(Drawable placeholder) {
                    super.onLoadFailed(placeholder);
                    // On failure the placeholder drawable is passed to the callback in place of a
                    // bitmap. onLoadCleared does nothing, so the callback is never told when the
                    // bitmap is released.
                    callback.onBitmapFailed(placeholder);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
    }
}

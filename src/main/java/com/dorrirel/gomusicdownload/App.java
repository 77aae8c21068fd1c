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
import c.k.a.p;
import c.l.a.c_2;
import c.l.a.i.b_2$b;

import com.afollestad.materialdialogs.RatingActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.android.installreferrer.api.InstallReferrerClient;
import com.lzx.starrysky.provider.SongInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;

import java.io.File;

/**
 * Application entry point. It sets up crash reporting, the ad SDKs, the music library config and
 * the recommend module once per process, and it is the app-wide AdProvider.
 */
public class App extends MultiDexApplication
        implements AdProvider {

    public static SharedPreferences preferences;
    public static Context context;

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
            // From Android 9, processes cannot share one WebView data directory. The main process
            // keeps the default, and every other process gets a suffix of its own name.
            String processName = null;
            ActivityManager mActivityManager =
                    (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == Process.myPid()) {
                    processName = appProcess.processName;
                    break;
                }
            }
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        p.a(context);

        // Ad setup is wrapped so that a failure in any ad SDK does not stop the rest of onCreate.
        try {
            com.facebook.adds.a_2.a(this,
                    "YOUR_FB_PLACEMENT_ID_1",
                    "YOUR_FB_PLACEMENT_ID_2",
                    "YOUR_FB_PLACEMENT_ID_3",
                    "YOUR_FB_PLACEMENT_ID_4",
                    "YOUR_FB_PLACEMENT_ID_5",
                    "YOUR_FB_PLACEMENT_ID_6");

            com.facebook.adds.b_2.a(this,
                    "YOUR_MOPUB_AD_UNIT_ID_1",
                    "YOUR_MOPUB_AD_UNIT_ID_2", false);

            com.facebook.adds.e_2.a = this;
            com.facebook.adds.e_2.b = "YOUR_VUNGLE_INTERSTITIAL_PLACEMENT_ID";
            com.facebook.adds.e_2.c_4 = "YOUR_VUNGLE_MREC_PLACEMENT_ID";

            // Vungle.init reads e_2.a, so the assignments above must run first.
            Vungle.init("YOUR_VUNGLE_APP_ID", com.facebook.adds.e_2.a, new com.facebook.adds.d_2());
        } catch (Throwable e) {
            e.getMessage();
        }

        e.c.a.a_2.a_3 builder = new e.c.a.a_2.a_3();
        builder.c = new e.c.a.m.a_2() {
            @Override
            public void a(Exception e) {
                e.printStackTrace();
            }
        };
        builder.a = false;
        e.c.a.a_2.d = new e.c.a.a_2(builder);

        AppConfig config = new AppConfig();
        // c_2.o is set before c_2.a() runs, so this block runs at most once per process.
        if (!c_2.o) {
            c_2.o = true;
            c_2.p = this;
            c_2.q = config;
            c_2.a();
        }
        c.l.a.o.b_2.a = false;

        Recommender.context = this;
        AppUtils.recommendPrefs = getSharedPreferences("recommend", Context.MODE_PRIVATE);
        // The recommend context and preferences are set before the load task is queued.
        TaskExecutors.POOL.execute(new RecommendLoadTask());

        Recommender.getInstance().adLoader = this;

        UpdateManager.checkUpdate();

        preferences = getSharedPreferences("music_downlaod", Context.MODE_PRIVATE);

        MusicSearch.initServices();

        PlaybackSettings.loadSettings();

        RatingActivity.k = false;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        // Written on every launch, so pop_total_count is 2 at start-up whatever was stored before.
        prefsEditor.putInt("pop_total_count", 2);
        prefsEditor.apply();

        // The rating result is reported through logRating as "five_start" or "reject".
        RatingActivity.l = new RatingActivity.c_2() {
            @Override
            public void a() {
                AppUtils.logRating("five_start");
            }

            @Override
            public void b() {
                AppUtils.logRating("reject");
            }
        };

        try {
            InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
            referrerClient.startConnection(new ReferrerListener(referrerClient));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before each song plays. Songs not marked with either of the two local source values
     * post a DownloadStateEvent. The chain continues through the callback only when getSongUrl() is
     * non-empty.
     */
    public static class SongEventListener implements c.l.a.i.c_2 {
        @Override
        public void a(final SongInfo songInfo, final c.l.a.i.c_2.a_2 callback) {
            // A null song returns without calling the callback.
            if (songInfo == null) {
                return;
            }

            if (!"loc3al".equals(songInfo.getType()) &&
                    !"down3load".equals(songInfo.getType())) {
                org.greenrobot.eventbus.EventBus.getDefault()
                        .postSticky(new DownloadStateEvent(true, songInfo));
            }

            if (!TextUtils.isEmpty(songInfo.getSongUrl())) {
                ((b_2$b) callback).a();
            } else {
                // no playable url: stop the player and skip to the next song
                try {
                    // Stopping is best-effort. A failure is swallowed so the skip below still
                    // runs.
                    c.l.a.h.c_2 musicController = (c.l.a.h.c_2) c_2.b();
                    MediaControllerCompat.TransportControls controls =
                            ((c.l.a.g.c_2) musicController.a).h;
                    if (controls != null) {
                        controls.stop();
                    }
                } catch (Throwable e) {
                    e.getMessage();
                }

                ((c.p.a.f_2) null).a().b.post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.resolveSongUrl(songInfo);
                        b_2$b service = (b_2$b) callback;
                        service.this$0.c_4++;
                        ((c.l.a.o.b_2) null).a("doCall#  validIndex++ ");
                        service.this$0.a(service.val$b);
                    }
                });
            }
        }
    }

    public static class AppConfig extends c.l.a.f_2 {
        @Override
        public void a(Context context, c.l.a.e_2 ec) {
            super.a(context, ec);
            ec.d = true;
            ec.e = true;
            try {
                // On Android 10 and above the cache goes to the app's external cache dir. Older
                // versions use a folder named after the app under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ec.f =
                            context.getExternalCacheDir().getPath();
                } else {
                    ec.f =
                            Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + File.separator +
                                    App.context.getString(com.mopub.common.R.string.app_name) + File.separator + "cache";
                }
            } catch (Throwable e) {
                // getExternalCacheDir() returns null when storage is unavailable. That exception
                // lands here and leaves ec.f unset.
                e.printStackTrace();
            }
        }

        @Override
        public void a(Context context, c.l.a.n.d_2 ei) {
            super.a(context, ei);
            SongEventListener listener = new SongEventListener();
            c.l.a.n.e_2 interceptors = ei.a;
            if (!interceptors.a.contains(listener)) {
                interceptors.a.add(listener);
            }
            ImageLoader loader = new ImageLoader();
            ei.b.a(loader);
        }

        @Override
        public c.l.a.k.e_2.d_2 a() {
            return c.l.a.k.e_2.e.a();
        }
    }

    @Override
    public void loadAd() {
        // Both callbacks check adListener again because destroyAd may clear it before a load
        // finishes.
        com.facebook.adds.e_2.b_2 logger = new com.facebook.adds.e_2.b_2() {
            @Override
            public void a() {
                if (adListener != null) {
                    nativeAd = com.facebook.adds.e_2.a(new PlayAdCallback() {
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
                        View add = nativeAd.renderNativeView();
                        if (add != null) {
                            // The native ad is always reported at a fixed 300 by 250, passed
                            // through NetUtils.dip2px.
                            adListener.setAdSize(NetUtils.dip2px(context, 300.0f), NetUtils.dip2px(context, 250.0f));
                            adListener.onLoadSuccess(add);
                        }
                    }
                }
            }

            @Override
            public void b() {
                com.facebook.adds.b_2.a(new Runnable() {
                    @Override
                    public void run() {
                        if (adListener != null) {
                            View add = com.facebook.adds.BannerAds.getAdView();
                            if (add != null) {
                                adListener.onLoadSuccess(add);
                            }
                        }
                    }
                });
            }
        };
        com.facebook.adds.e_2.a(com.facebook.adds.e_2.c_4, logger);
    }

    public AdProvider.AdListener adListener;
    public VungleNativeAd nativeAd;

    @Override
    public void destroyAd(AdProvider.AdListener listener) {
        // The listener is cleared first so that later load callbacks deliver nothing.
        this.adListener = null;
        if (nativeAd != null) {
            try {
                nativeAd.finishDisplayingAd();
                // Cleared only if finishDisplayingAd succeeds; after an exception the old
                // reference stays.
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

    public static class ImageLoader implements c.l.a.j.d_2 {
        @Override
        public void a(Context context, String url, final c.l.a.j.c_2 callback) {
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
            builder.load(url);
            // Integer.MIN_VALUE is Glide's original-size marker, so the image loads at its full
            // source size.
            builder.into(new CustomTarget(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(Object obj, Transition transition) {
                    Bitmap bitmap = (Bitmap) obj;
                    callback.a(bitmap);
                }

                @Override
                public void onLoadFailed(Drawable placeholder) {
                    super.onLoadFailed(placeholder);
                    // On failure the callback gets the placeholder drawable, which may be null.
                    callback.a(placeholder);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
    }
}

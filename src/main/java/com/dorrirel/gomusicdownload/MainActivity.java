/*
 * Runs the app's main screen: it puts up the toolbar and the home fragment, asks for permissions,
 * and handles the search, share and rate menu items. When PlaybackSettings.isAnyEnabled is true,
 * it also secures the window, shows the recommendation module, puts an animated recommend icon in
 * the menu and shows the rate item. Otherwise it hides both of those items. On destroy it clears
 * the shared player's listeners, and on each resume it asks for an ad load.
 */
package com.dorrirel.gomusicdownload;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.AppUtils;

import app.recommend.Recommender;
import app.api.PlaybackSettings;
import app.downloads.ui.HomeFragment;
import core.media.player.MediaManager;
import core.media.player.control.MediaPlayerImpl;
import ui.support.SupportFragment;

import com.afollestad.materialdialogs.RatingActivity;
import com.dorrirel.gomusicdownload.ui.SearchActivity;
import com.facebook.adds.VungleAds;
import support.util.NetUtils;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;
import app.ui.fragment.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PlaybackSettings.isAnyEnabled()) {
            // FLAG_SECURE stops screenshots and showing the window on non-secure displays. It is
            // set before setContentView.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        SupportFragment fragment =
                findFragment(HomeFragment.class);
        // After the activity is recreated, the home fragment is restored by the framework, so it
        // is added only if it is not already there.
        if (fragment == null) {
            addFragment(R.id.container,
                    new HomeFragment());
        }
        NetUtils.checkPermissions(this,
                101);

        if (PlaybackSettings.isAnyEnabled()) {
            Recommender.getInstance().showRecommend(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        if (PlaybackSettings.isAnyEnabled()) {
            ImageView proView = new ImageView(this);
            proView.setImageResource(Recommender.getInstance().getIconResource());
            proView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writing -1 for set_icon_time happens before the recommendation screen opens.
                    AppUtils.recommendPrefs.edit().putLong("set_icon_time", -1L).apply();
                    Recommender.getInstance().openRecommend(MainActivity.this);
                }
            });

            // The icon is animated only when the resource is an AnimationDrawable, and the
            // animation is started by hand.
            if (proView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) proView.getDrawable()).start();
            }

            // The item is picked by its position, so the icon goes to the second entry of
            // menu_main. Reordering that menu moves it to another item.
            MenuItem proItem = menu.getItem(1);
            proItem.setActionView(proView);
            menu.findItem(R.id.action_rate_us).setVisible(true);
        } else {
            menu.getItem(1).setVisible(false);
            menu.findItem(R.id.action_rate_us).setVisible(false);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MediaPlayerImpl) MediaManager.getInstance()).listeners.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            SearchActivity.launch(this);
        } else if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The shared text is a store link built from this app's package name.
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=" + this.getPackageName());
            startActivity(Intent.createChooser(sendIntent, getString(R.string.action_share)));
        } else if (id == R.id.action_rate_us) {
            // The flag is set even when shouldShow returns false and no screen opens.
            RatingActivity.requested = true;
            Context context = App.context;
            try {
                if (RatingActivity.shouldShow(context)) {
                    Intent intent = new Intent(context, RatingActivity.class);
                    // Starting an activity from the Application context, rather than from this
                    // activity, needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Every item, handled or not, ends by returning the base class result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume calls VungleAds.loadAd with the same placement as App.loadAd, but with no
        // callback.
        VungleAds.loadAd(VungleAds.mrecPlacement,
                null);
    }
}

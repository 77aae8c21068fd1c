/*
 * Hosts the home tab pager and keeps a badge on the second tab showing how many Downloaded rows
 * have new = 1. A DownloadedEvent, handled on a background thread, counts those rows and posts the
 * badge update to the UI thread, and selecting the second page clears the badge. onViewCreated
 * also attaches a playback listener that posts sticky DownloadStateEvents with success false when
 * the player reports an error and on some starts. The fragment registers on the default EventBus
 * at the end of onViewCreated and unregisters in onDestroy.
 */
package app.downloads.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.HomePagerAdapter;
import app.downloads.db.DownloadedTable;
import app.downloads.event.DownloadStateEvent;
import app.downloads.event.DownloadedEvent;

import app.AppUtils;

import com.dorrirel.gomusicdownload.App;
import com.google.android.material.tabs.TabLayout;
import com.lzx.starrysky.provider.SongInfo;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;
import common.util.thread.ThreadUtils;
import core.media.player.MediaManager;
import core.media.player.control.MediaPlayerImpl;
import core.media.player.control.PlaybackListener;

import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.Badge;

import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends ui.support.SupportFragment {

  /**
   * Non-null only while a badge view is attached; showBadge sets it back to null when hiding.
   */
  public Badge badge;
    public TabLayout tabLayout;
    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Delivered on a background thread, so the query stays off the UI thread and only the badge
     * change is posted back.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void updateDownload(DownloadedEvent downloadedEvent) {
        int count=0;
        Cursor cursor = null;
        try{
            // Only the row count matters; a failed query leaves count at 0, and then no badge
            // update is made.
            cursor =  App.context.getContentResolver().query(DownloadedTable.CONTENT_URI, null, "new= ?", new String[]{"1"}, null);
            if (cursor!=null){
                count = cursor.getCount();
            }
        }catch (Throwable e){
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }
        // A zero count does nothing here, so an existing badge keeps its old number; it is cleared
        // only from onPageSelected.
        if (count>0){
            // count is reassigned above, so the Runnable needs this unchanging copy.
            int finalCount=count;
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The tab layout's first child holds the tab views, and its child 1 is the
                    // second tab, which serves as the badge anchor.
                    showBadgeOn(HomeFragment.this,finalCount,((ViewGroup)tabLayout.getChildAt(0)).getChildAt(1));
                }
            });
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the root's layout attributes are not resolved against
        // container.
        return inflater.inflate(R.layout.home_fragment,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tabLayout=view.findViewById(R.id.tab_layout);
        ViewPager viewPager=view.findViewById(R.id.view_pager);
        viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager(),FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float offset, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Opening page 1 calls showBadge with count 0 and no anchor. An existing badge is
                // then hidden and the field nulled, and with no badge the null anchor makes the
                // call do nothing.
                if (i==1){
                    showBadgeOn(HomeFragment.this,0,null);
                }
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        ((MediaPlayerImpl) MediaManager.getInstance()).addListener(new PlaybackListener() {
            @Override
            public void onBuffering() {

            }
            @Override
            public void onPlayCompletion(SongInfo songInfo) {

            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Playback errors post a failed DownloadStateEvent with no song. The current
                // song's URL (setSongUrl), which is filled from the path column elsewhere, is then
                // emptied.
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new DownloadStateEvent(false,null));
                AppUtils.toast(R.string.playdsd_errsor);
                SongInfo errorInfo = ((MediaPlayerImpl) MediaManager.getInstance()).getCurrentSong();
                if (errorInfo!=null){
                    errorInfo.setSongUrl("");
                }
            }

            @Override
            public void onPlayerPause() {

            }

            @Override
            public void onMusicSwitch(SongInfo songInfo) {

            }

            @Override
            public void onPlayerStart() {
                SongInfo errorInfo = ((MediaPlayerImpl) MediaManager.getInstance()).getCurrentSong();
                // A failure event carrying the song is posted only when getType() is non-empty.
                if (errorInfo!=null&& !TextUtils.isEmpty(errorInfo.getType())){
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(new DownloadStateEvent(false,errorInfo));
                }
            }

            @Override
            public void d() {

            }

            @Override
            public void onPlayerStop() {

            }
        });
        // Registering last means tabLayout is already assigned when updateDownload first runs.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }
    /**
     * Static bridge for anonymous classes; it forwards to showBadge.
     */
    public static void showBadgeOn(HomeFragment homeFragment, int count, View anchor) {
        homeFragment.showBadge(count,anchor);
    }

    /**
     * An existing badge takes a positive count, or is hidden and dropped for 0 or less. With no
     * badge, a non-null anchor gets a new QBadgeView; for example, count 3 with the second tab
     * view creates a badge reading 3. Any failure while doing this is swallowed.
     */
    public final void showBadge(int count, View anchor) {
        try {
            if (badge!=null){
                if (count>0){
                    badge.setBadgeNumber(count);
                }else {
                    badge.hide(true);
                    // Nulling the field lets the next positive count build a fresh badge on a new
                    // anchor.
                    badge=null;
                }
               return;
             }
             if (anchor==null){
                return;
            }
            badge=new q.rorbin.badgeview.QBadgeView(getContext()).bindTarget(anchor);
            badge.setBadgeTextSize(12.0F,true);
            badge.setBadgeGravity(Gravity.END| Gravity.TOP);
            badge.setBadgeBackgroundColor(androidx.core.content.ContextCompat.getColor(App.context,R.color.colorAccent));
            badge.setBadgeTextColor(androidx.core.content.ContextCompat.getColor(App.context,com.mopub.common.R.color.white));
            badge.setBadgeNumber(count);
        }catch (Throwable e){
        }
    }
}

/*
 * Two home tabs, with titles taken from string resources.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.downloads.ui.DownloadListFragment;
import app.downloads.ui.HotSongsFragment;

import com.dorrirel.gomusicdownload.App;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

/**
 * Home tabs: hot songs (0) and downloads (1).
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the downloads tab. FragmentPagerAdapter calls getItem
        // only when it has no fragment for that position yet.
        return position == 0 ? new HotSongsFragment() : new DownloadListFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return App.context.getString(position == 0 ? R.string.tab_hot : R.string.tab_download);
    }
}

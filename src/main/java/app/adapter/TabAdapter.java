/*
 * Builds one search tab per class in TAB_CLASSES, in array order, through
 * SongListFragment.createFragment. The tabs list is the adapter's source of fragments.
 * instantiateItem replaces an entry whenever the fragment manager returns a different instance, so
 * code that reads tabs reaches the fragments actually shown.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.search.fragment.AllSearchTab;
import app.search.fragment.BatchSearchTab;
import app.search.fragment.CountedSearchTab;
import app.search.fragment.CursorSearchTab;
import app.search.fragment.CursorSearchTabAlt;
import app.search.fragment.DefaultSongListFragment;
import app.search.fragment.ListSearchTab;
import app.search.fragment.PagedSongTab;
import app.search.fragment.ShuffledSearchTab;
import app.search.fragment.SongListFragment;

import java.util.ArrayList;

/**
 * The search result tabs: one per tab class SongListFragment.createFragment knows, in its order.
 * A tab's title is its number.
 */
public class TabAdapter extends FragmentPagerAdapter {

    /**
     * The array order fixes each tab's position and title: AllSearchTab is tab "1" and
     * CursorSearchTabAlt is tab "9".
     */
    public static final Class[] TAB_CLASSES = {AllSearchTab.class, ShuffledSearchTab.class,
            CursorSearchTab.class, BatchSearchTab.class, PagedSongTab.class,
            DefaultSongListFragment.class, ListSearchTab.class, CountedSearchTab.class,
            CursorSearchTabAlt.class};

    public ArrayList<SongListFragment> tabs = new ArrayList<>();

    public TabAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
        for (Class cls : TAB_CLASSES) {
            // Fragments are created up front, one per class, so tabs.size() matches the array
            // length from the start.
            tabs.add(SongListFragment.createFragment(cls));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles start at 1. Position 0 shows "1".
        return String.valueOf(position + 1);
    }

    /** After a restore the manager hands back its own instance: keep that one in tabs. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast holds only because every entry in tabs is a SongListFragment.
        SongListFragment fragment = (SongListFragment) super.instantiateItem(container, position);
        tabs.set(position, fragment);
        return fragment;
    }
}

/*
 * Holds the recommendations behind one lock and draws one at random, with each remaining entry's
 * chance proportional to its weight. setList replaces the content, pick filters and draws, and
 * markClicked stores the flag that later keeps pick from choosing that package.
 */
package app.recommend;

import android.text.TextUtils;
import android.text.format.DateUtils;

import app.AppUtils;

import apprecom.client.core.util.ViewUtils;

import com.afollestad.materialdialogs.bean.AppRecom;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded recommendations. A pick is weighted by weight and skips this app, installed apps,
 * clicked ones and ones closed or clicked within the last day.
 */
public class RecomPool {
    public final List<AppRecom> list = new ArrayList<>();

    public synchronized void setList(List<AppRecom> recoms) {
        list.clear();
        if (recoms != null) {
            list.addAll(recoms);
        }
    }

    public synchronized boolean isEmpty() {
        return list.isEmpty();
    }

    public synchronized AppRecom pick() {
        List<AppRecom> candidates = new ArrayList<>();
        int total = 0;
        for (AppRecom recom : list) {
            String pkg = recom.package_name;
            // A package with no stored timestamp reads 0, which is more than a day ago, so it is
            // not excluded by the time check.
            if (TextUtils.isEmpty(pkg) || pkg.equals(Recommender.context.getPackageName()) || AppUtils.isInstalled(pkg)
                    || AppUtils.recommendPrefs.getBoolean("clicked_" + pkg, false)
                    || System.currentTimeMillis() - AppUtils.recommendPrefs.getLong(pkg, 0) < DateUtils.DAY_IN_MILLIS) {
                continue;
            }
            candidates.add(recom);
            // Weights of 0 or below count as 1, so every candidate keeps some chance and total is
            // at least the number of candidates.
            total += Math.max(1, recom.weight);
        }
        if (candidates.isEmpty()) {
            return null;
        }
        // With weights 3 and 0 the total is 4: n from 0 to 2 ends on the first entry, and n of 3
        // ends on the second.
        int n = ViewUtils.random.nextInt(total);
        for (AppRecom recom : candidates) {
            n -= Math.max(1, recom.weight);
            if (n < 0) {
                return recom;
            }
        }
        return null;
    }

    public void markClicked(AppRecom recom) {
        AppUtils.recommendPrefs.edit().putBoolean("clicked_" + recom.package_name, true).apply();
    }
}

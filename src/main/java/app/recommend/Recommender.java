package app.recommend;

import android.app.Activity;
import android.content.Context;

import apprecom.client.core.util.ViewUtils;

import app.recommend.task.TaskExecutors;

import com.afollestad.materialdialogs.AdDialogActivity;
import com.afollestad.materialdialogs.AppInstallDialogActivity;
import com.afollestad.materialdialogs.SmallAppInstall;
import com.afollestad.materialdialogs.bean.AppRecom;

import lib.recommend.core.AdProvider;
import lib.recommend.core.RecommendLoadTask;

/**
 * The cross-promotion module: holds the recommendation pool and the ad provider, and shows the
 * small badge, the recommendation card or the ad dialog.
 */
public class Recommender {
    public static Context context;

    public static final Recommender instance = new Recommender();

    public static Recommender getInstance() {
        return instance;
    }

    public AdProvider adLoader;
    public RecomPool recomPool = new RecomPool();

    /**
     * Loads the list again when the pool is empty. It shows nothing: SmallAppInstall.show calls it.
     */
    public void refresh() {
        if (recomPool.isEmpty()) {
            TaskExecutors.POOL.execute(new RecommendLoadTask());
        }
    }

    public void showRecommend(Activity activity) {
        AppRecom recom = recomPool.pick();
        if (recom != null) {
            SmallAppInstall.create(activity).bind(recom).show();
        }
    }

    public void openRecommend(Activity activity) {
        AppRecom recom = recomPool.pick();
        if (recom != null) {
            AppInstallDialogActivity.start(activity, recom);
        } else {
            AdDialogActivity.start(activity);
        }
    }

    public int getIconResource() {
        return ViewUtils.ICONS[ViewUtils.random.nextInt(ViewUtils.ICONS.length)];
    }
}

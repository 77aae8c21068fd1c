package lib.recommend.core;

import app.recommend.RecommendLoader;
import app.recommend.Recommender;
import app.recommend.bean.RecommendList;

/**
 * Loads the recommendation list into the pool; a failure leaves the pool as it was.
 */
public class RecommendLoadTask implements Runnable {
    @Override
    public void run() {
        try {
            RecommendList result = RecommendLoader.load();
            if (result != null && result.list != null) {
                Recommender.getInstance().recomPool.setList(result.list);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

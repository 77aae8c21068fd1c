/*
 * A plain holder for the parsed list; RecommendLoader fills list, and RecommendLoadTask checks it
 * for null before using it.
 */
package app.recommend.bean;

import com.afollestad.materialdialogs.bean.AppRecom;

import java.util.List;

public class RecommendList {
    public List<AppRecom> list;
}

/*
 * Fetches the recommendation list with a blocking HTTP call and turns its JSON into a
 * RecommendList of AppRecom beans. It returns null when url is null or empty or the response is
 * unsuccessful; malformed JSON or a missing list array throws to the caller.
 */
package app.recommend;

import android.text.TextUtils;

import app.AppUtils;

import app.recommend.bean.RecommendList;

import com.afollestad.materialdialogs.bean.AppRecom;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the recommendation list: {"list":[{"icon_url","title","description","package_name","weight"}]}.
 */
public class RecommendLoader {
    /** The list's address. The app names none, so nothing is loaded until it is set. */
    public static String url = "";

    public static RecommendList load() throws Exception {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // try-with-resources closes the response, and its body with it, on every path, including
        // the early return.
        try (Response response = AppUtils.httpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            JSONArray array = new JSONObject(response.body().string()).getJSONArray("list");
            RecommendList result = new RecommendList();
            result.list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                AppRecom recom = new AppRecom();
                // Missing fields do not throw: optString and optInt fall back to empty text and 0,
                // and an entry with no package_name is later skipped by RecomPool.pick.
                recom.icon_url = item.optString("icon_url");
                recom.title = item.optString("title");
                recom.description = item.optString("description");
                recom.package_name = item.optString("package_name");
                recom.weight = item.optInt("weight");
                result.list.add(recom);
            }
            return result;
        }
    }
}

/*
 * Wraps two lookups, each sent to its own reassignable URL through the client from
 * AppUtils.httpClient. fetchSuggestion returns a single string field from the reply. searchSongs
 * maps an array into SongInfo objects. Failures look different: fetchSuggestion gives "", but
 * searchSongs gives null, while an empty array gives an empty list.
 */
package app.api;

import android.text.TextUtils;

import app.AppUtils;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;

import app.StringDecoder;

import com.lzx.starrysky.provider.SongInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchApi {

    /**
     * These URLs are non-final statics, so requests use whatever value they hold at call time.
     */
    public static String searchUrl = StringDecoder.decode("");
    public static String suggestUrl = StringDecoder.decode("");

    public static String fetchSuggestion(String q) {
        try {
            ANRequest.GetRequestBuilder requestParams = new ANRequest.GetRequestBuilder<>(suggestUrl);
            // The tag is SignedSongApi's class name, not this class's, so any tag-based handling
            // of that class's requests also covers these.
            requestParams.tag = SignedSongApi.class.getName();
            requestParams.addQueryParameter(StringDecoder.decode(""), q);
            requestParams.okHttpClient = AppUtils.httpClient();
            ANResponse<JSONObject> response = new ANRequest<JSONObject>(requestParams).executeForJSONObject();
            if (response.isSuccess()) {
                // A missing field throws, the empty catch swallows it, and the method returns "".
                return response.result.getString(StringDecoder.decode(""));
            }
        } catch (Throwable t) {
        }
        return "";
    }

    public static List<SongInfo> searchSongs(String q, int page) {
        try {
            ANRequest.GetRequestBuilder requestParams = new ANRequest.GetRequestBuilder<>(searchUrl);
            requestParams.tag = SignedSongApi.class.getName();
            // The page number goes out as decimal text, for example 2 becomes "2".
            requestParams.addQueryParameter(StringDecoder.decode(""), String.valueOf(page));
            requestParams.addQueryParameter(StringDecoder.decode(""), q);
            requestParams.okHttpClient = AppUtils.httpClient();

            requestParams.addHeaders(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            requestParams.addHeaders(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            ANResponse<JSONObject> response = new ANRequest<JSONObject>(requestParams).executeForJSONObject();
            if (response.isSuccess()) {
                JSONArray array = response.result.getJSONArray(StringDecoder.decode(""));
                ArrayList<SongInfo> list = new ArrayList<SongInfo>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    SongInfo songInfo = new SongInfo();
                    songInfo.setSongId(object.getString(StringDecoder.decode("")));
                    // An entry with an empty id is skipped before its other fields are read. Three
                    // elements with an empty middle id give two songs.
                    if(TextUtils.isEmpty(songInfo.getSongId())) {
                        continue;
                    }

                    songInfo.setSongName(object.getString(StringDecoder.decode("")));
                    // Only id, name, type, artist and album are set, so these songs have no cover,
                    // URLs or lyric until filled in elsewhere.
                    songInfo.setType(StringDecoder.decode(""));
                    songInfo.setArtist(object.getString(StringDecoder.decode("")));
                    songInfo.setAlbumName(object.getString(StringDecoder.decode("")));
                    list.add(songInfo);
                }
                return list;
            }
        } catch (Throwable t) {
        }
        return null;
    }
}

/*
 * Talks to remote HTTP endpoints through the Android Networking library, using blocking calls that
 * must not run on the main thread. fetchSongPage builds a GET URL from a fixed prefix, the page
 * number and the keyword, and sends fixed headers including requestKey. It parses the JSON reply
 * into SongInfo records and stores the reported total in totalCount. fetchText returns a URL's
 * body as a string. Both catch every error, returning null and "" respectively.
 */
package app.api;

import android.text.TextUtils;

import app.StringDecoder;

import app.AppUtils;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.common.ResponseType;

import com.lzx.starrysky.provider.SongInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongListApi {

    public static final String requestPrefix = StringDecoder.decode("");

    public static final String requestKey = StringDecoder.decode("");

    /**
     * Total reported by the last fetchSongPage call; it is reset to 0 first, so it stays 0 after
     * any failed fetch.
     */
    public static long totalCount = 0;

    public static List<SongInfo> fetchSongPage(int page, String keyword) {

        try {
            totalCount = 0;
            // For page 3 and keyword abc the URL is the prefix, then 3, then a decoded separator,
            // then abc.
            String url = requestPrefix + page + StringDecoder.decode("") + keyword;

            ANRequest.GetRequestBuilder rp = new ANRequest.GetRequestBuilder<>(url);
            rp.addHeaders(StringDecoder.decode(""), StringDecoder.decode(""));
            rp.addHeaders(StringDecoder.decode(""), requestKey);
            rp.addHeaders(StringDecoder.decode(""), StringDecoder.decode(""));
            // The request uses the app's shared OkHttp client instead of the library default.
            rp.okHttpClient = AppUtils.httpClient();

            // Blocks until the response arrives; a non-success response falls through to the null
            // return.
            ANResponse resp = new ANRequest<>(rp).executeForJSONObject();
            if (resp.isSuccess()) {
                JSONObject tracksJSON = (JSONObject) resp.result;
                JSONObject songsObject = tracksJSON.getJSONObject(StringDecoder.decode(""));
                // A missing field makes getLong or getJSONArray throw, which ends the whole call
                // with null.
                totalCount = songsObject.getLong(StringDecoder.decode(""));
                JSONArray items = songsObject.getJSONArray(StringDecoder.decode(""));
                List<SongInfo> songList = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    SongInfo songInfo = new SongInfo();
                    JSONObject songItem = items.getJSONObject(i);
                    // Each getString throws if its field is absent, so one incomplete item
                    // discards the whole page rather than just that item.
                    songInfo.setSongName(songItem.getString(StringDecoder.decode("")));
                    // The numeric id is stored in decimal string form.
                    songInfo.setSongId(String.valueOf(songItem.getLong(StringDecoder.decode(""))));
                    if (!TextUtils.isEmpty(songInfo.getSongId())) {
                        songInfo.setAlbumName(songItem.getString(StringDecoder.decode("")));
                        songInfo.setSongCover(songItem.getString(StringDecoder.decode("")));
                        songInfo.setArtist(songItem.getString(StringDecoder.decode("")));
                        songInfo.setSongUrl(songItem.getString(StringDecoder.decode("")));
                        songInfo.setDownloadUrl(songItem.getString(StringDecoder.decode("")));
                        songInfo.setLyric(songItem.getString(StringDecoder.decode("")));
                        songInfo.setType(StringDecoder.decode(""));
                        songList.add(songInfo);
                    }
                }
                // An empty items array gives an empty list, not null.
                return songList;
            }
        } catch (Throwable th) {
        }
        return null;
    }

    // Fetches the body of a URL as text
    public static String fetchText(String url) {
        try {
            ANRequest.GetRequestBuilder rp = new ANRequest.GetRequestBuilder<>(url);
            rp.addHeaders(StringDecoder.decode(""));
            rp.addHeaders(StringDecoder.decode(""));
            rp.addHeaders(StringDecoder.decode(""), StringDecoder.decode(""));
            ANRequest rb = new ANRequest<>(rp);
            // Asking for a STRING response makes the result a String, which the cast below relies
            // on.
            rb.responseType = ResponseType.STRING;
            return (String) AppUtils.execute(rb).result;
        } catch (Throwable thro) {
        }
        return "";
    }

}

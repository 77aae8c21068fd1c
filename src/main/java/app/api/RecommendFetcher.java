/*
 * Builds GET requests against one endpoint, runs them synchronously on the calling thread, and
 * turns the JSON reply into a list of SongInfo. Both fetch methods send the shared static token as
 * a query parameter and pass a successful reply to parseSongs, which reads one array field and
 * maps each element to a song. Any exception, including a parse error, ends in a null return. A
 * reply whose array is empty gives an empty list, so callers can tell failure apart from no
 * results.
 */
package app.api;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;

import app.StringDecoder;

import com.lzx.starrysky.provider.SongInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendFetcher {

    public static final String endpoint = StringDecoder.decode("");
    /**
     * Not final, so whatever value this holds when a request is built is sent by both fetch
     * methods.
     */
    public static String token = StringDecoder.decode("");

    public static ArrayList<SongInfo> fetchSongsById(int sid) {
        try {
            ANRequest.GetRequestBuilder requestParams = new ANRequest.GetRequestBuilder<>(endpoint);

            // Both methods use the class name as the tag, so their requests can be handled as one
            // group through the networking library, for example cancelled by tag.
            requestParams.tag = RecommendFetcher.class.getName();

            requestParams.addQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.addQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.addQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.addQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.addQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.addQueryParameter(StringDecoder.decode(""), token);
            // The id is sent as its decimal text, so sid 42 goes out as "42".
            requestParams.addQueryParameter(StringDecoder.decode(""), String.valueOf(sid));

            // The call blocks until the reply arrives; an unsuccessful reply skips parsing and
            // falls through to the null return.
            ANResponse<JSONObject> response = new ANRequest<JSONObject>(requestParams).executeForJSONObject();
            if (response.isSuccess()) {
                return parseSongs(response.result);
            }
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * Same flow as fetchSongsById, but it sends the keyword and the offset; the offset is passed
     * unchanged for paging.
     */
    public static ArrayList<SongInfo> fetchSongsByKeyword(String keyword, int offset) {

        try {
            ANRequest.GetRequestBuilder requestParams = new ANRequest.GetRequestBuilder<>(endpoint);
            requestParams.tag = RecommendFetcher.class.getName();
            requestParams.addQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.addQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.addQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.addQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.addQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.addQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.addQueryParameter(StringDecoder.decode(""), keyword);
            requestParams.addQueryParameter(StringDecoder.decode(""), token);
            requestParams.addQueryParameter(StringDecoder.decode(""), String.valueOf(offset));
            ANResponse<JSONObject> response = new ANRequest<JSONObject>(requestParams).executeForJSONObject();
            if (response.isSuccess()) {
                return parseSongs(response.result);
            }
        } catch (Throwable t) {
        }
        return null;
    }


    /**
     * getJSONArray and getString throw when a key is absent, so one malformed element aborts the
     * whole parse and the caller returns null instead of a partial list.
     */
    public static ArrayList<SongInfo> parseSongs(JSONObject result) throws Throwable {
        ArrayList<SongInfo> list = new ArrayList<SongInfo>();
        JSONArray array = result.getJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            SongInfo song = new SongInfo();
            // Every parsed song gets the same decoded type constant, which marks it as coming from
            // this source.
            song.setType(StringDecoder.decode(""));


            song.setSongId(object.getString(StringDecoder.decode("")));
            song.setSongName(object.getString(StringDecoder.decode("")));
            song.setSongCover(object.getString(StringDecoder.decode("")));

            song.setArtist(object.getString(StringDecoder.decode("")));
            song.setAlbumName(object.getString(StringDecoder.decode("")));

            song.setDownloadUrl(object.getString(StringDecoder.decode("")));
            song.setSongUrl(object.getString(StringDecoder.decode("")));
            song.setLyric(object.getString(StringDecoder.decode("")));

            // Songs are added in the same order as the reply's array.
            list.add(song);
        }
        return list;
    }
}

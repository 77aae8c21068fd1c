/*
 * Fetches a song list by building a URL from the query string and sending it with a fixed set of
 * headers. AppUtils.execute runs the request and gets a JSON array back. Songs come from an array
 * nested in the first element of that reply. Any failure prints a stack trace and returns null.
 */
package app.api;

import app.AppUtils;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.common.ResponseType;

import app.StringDecoder;

import com.lzx.starrysky.provider.SongInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongListFetcher {
    public static final String baseUrl = StringDecoder.decode("");
    public static final String listUrl = StringDecoder.decode("");
    public static final String detailUrl = StringDecoder.decode("");

    public static List<SongInfo> loadSongs(String q) {
        try {
            // The query is joined into the URL as given, without encoding, together with its
            // String.hashCode. For example, "a" contributes 97, and other strings can give
            // negative values. A null q throws at q.hashCode(), which the catch turns into null.
            String url =
                    baseUrl + q + StringDecoder.decode("") + q.hashCode()
                            + StringDecoder.decode("")
                            + q
                            + StringDecoder.decode("")
                            + q + StringDecoder.decode("");

            ANRequest.GetRequestBuilder requestParams = new ANRequest.GetRequestBuilder<>(url);
            // detailUrl and listUrl are sent as header values here, not used as request URLs.
            requestParams.addHeaders(StringDecoder.decode(""), detailUrl);
            requestParams.addHeaders(StringDecoder.decode(""), StringDecoder.decode("") + q);
            requestParams.addHeaders(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.addHeaders(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.addHeaders(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            requestParams.addHeaders(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.addHeaders(StringDecoder.decode(""), listUrl);
            requestParams.okHttpClient = AppUtils.httpClient();
            ANRequest<JSONArray> request = new ANRequest<>(requestParams);
            // The request is built directly, not through executeForJSONArray, so the response type
            // is set here for the body to be parsed as a JSON array.
            request.responseType = ResponseType.JSON_ARRAY;
            ANResponse<JSONArray> response = AppUtils.execute(request);
            if (response.isSuccess()) {
                // Only the first top-level element is read. If the top-level array is empty,
                // getJSONObject(0) throws and the method returns null.
                JSONArray result = response.result.getJSONObject(0).getJSONArray(StringDecoder.decode(""));
                List<SongInfo> list = new ArrayList<>();
                for (int i = 0; i < result.length(); i++) {
                    SongInfo songInfo = new SongInfo();
                    songInfo.setType(StringDecoder.decode(""));
                    JSONObject object = result.getJSONObject(i);
                    songInfo.setSongName(object.getString(StringDecoder.decode("")));
                    // The id must be numeric because it is read with getInt. A non-numeric id
                    // throws and aborts the whole list.
                    songInfo.setSongId(String.valueOf(object.getInt(StringDecoder.decode(""))));
                    songInfo.setArtist(object.getString(StringDecoder.decode("")));
                    songInfo.setDownloadUrl(object.getString(StringDecoder.decode("")));
                    songInfo.setSongUrl(object.getString(StringDecoder.decode("")));
                    list.add(songInfo);
                }

                return list;
            }
        } catch (Throwable throwable) {
            // This class logs its failures, unlike the other fetchers here, but it still returns
            // null.
            throwable.printStackTrace();
        }

        return null;
    }

}

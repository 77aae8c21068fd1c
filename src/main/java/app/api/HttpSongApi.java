/*
 * Fetches data over plain HttpURLConnection from two URL bases: fetchJsonField reads one string
 * from a nested object for a given id, and fetchSongList turns one search page into SongInfo
 * entries. Both check AppUtils.isOffline first and return null without touching the network. They
 * then read the whole body into a buffer, gunzipping it when the Content-Encoding header matches a
 * decoded constant, and parse it with org.json. The two public static bases are shared and
 * mutable, so changing one affects every later call.
 */
package app.api;

import android.text.TextUtils;

import app.StringDecoder;

import app.AppUtils;

import com.lzx.starrysky.provider.SongInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpSongApi {

    static {
        StringDecoder.decode("");
    }

    public static String apiBase = StringDecoder.decode("");
    public static String searchBase = StringDecoder.decode("");

    /**
     * Returns null when offline and an empty string when anything fails, because the initial value
     * of res survives the catch. Otherwise it returns the string field read from the nested
     * object.
     */
    public static String fetchJsonField(String id) {
        String res = "";
        try {
            if (AppUtils.isOffline()) {
                return null;
            } else {
                String url = apiBase + id;
                StringBuffer sb = new StringBuffer();
                URL connect_url = new URL(url);
                HttpURLConnection URLconnection = (HttpURLConnection) connect_url.openConnection();

                // Connect and read timeouts are each 20 000 ms, and the calling thread blocks for
                // the whole exchange.
                URLconnection.setConnectTimeout(20 * 1000);
                URLconnection.setReadTimeout(20 * 1000);
                URLconnection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
                URLconnection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
                URLconnection.connect();

                // getContentEncoding returns null when the header is absent; comparing the decoded
                // constant against it, rather than the reverse, keeps that null from throwing.
                String contentEncoding = URLconnection.getContentEncoding();
                String tempStr = "";
                // 响应可能没有Content-Encoding头，此时按未压缩处理
                if (StringDecoder.decode("").equals(contentEncoding)) {
                    GZIPInputStream in = new GZIPInputStream(URLconnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    while ((tempStr = reader.readLine()) != null) {
                        // readLine strips line terminators, so the buffer holds the body with its
                        // line breaks removed; each line is encoded with the named charset and
                        // decoded back with the platform default.
                        sb.append(new String(tempStr.getBytes(StringDecoder.decode(""))));
                    }
                    reader.close();
                } else {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(URLconnection.getInputStream()));
                    while ((tempStr = reader.readLine()) != null) {
                        sb.append(new String(tempStr.getBytes(StringDecoder.decode(""))));
                    }
                    reader.close();
                }
                URLconnection.disconnect();
                // A body that is not a JSON object, or that lacks the nested object or its string
                // field, throws here and the method falls through to return the empty string.
                JSONObject jsonObject = new JSONObject(sb.toString());
                JSONObject dataObject = jsonObject.getJSONObject(StringDecoder.decode(""));

                res = dataObject.getString(StringDecoder.decode(""));
            }
        } catch (Throwable e) {
                e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns null when offline or on any failure, including a single entry missing a field.
     * Otherwise it returns one SongInfo per array element, or an empty list when the array is
     * empty.
     */
    public static List<SongInfo> fetchSongList(String name, int offset) {
        List<SongInfo> res = null;
        try {
            if (AppUtils.isOffline()) {
                return null;
            } else {
                StringBuffer sb = new StringBuffer();
                // Example: offset 20 and name "a b" give searchBase + "20" + the decoded separator
                // + "a+b", since URLEncoder turns spaces into plus signs.
                String url = searchBase + offset + StringDecoder.decode("") + URLEncoder.encode(name, "UTF-8");
                URL connect_url = new URL(url);
                HttpURLConnection URLconnection = (HttpURLConnection) connect_url.openConnection();
                URLconnection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
                URLconnection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
                URLconnection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
                URLconnection.connect();
                String contentEncoding = URLconnection.getContentEncoding();
                String tempStr = "";
                // 响应可能没有Content-Encoding头，此时按未压缩处理
                if (StringDecoder.decode("").equals(contentEncoding)) {
                    GZIPInputStream in = new GZIPInputStream(URLconnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    while ((tempStr = reader.readLine()) != null) {
                        sb.append(new String(tempStr.getBytes(StringDecoder.decode(""))));
                    }
                    reader.close();
                } else {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(URLconnection.getInputStream()));
                    while ((tempStr = reader.readLine()) != null) {
                        sb.append(new String(tempStr.getBytes(StringDecoder.decode(""))));
                    }
                    reader.close();
                }
                URLconnection.disconnect();
                JSONObject jsonObject = new JSONObject(sb.toString());
                JSONArray dataList = jsonObject.getJSONArray(StringDecoder.decode(""));
                // The value is discarded; the call only requires the field to exist and be
                // numeric, otherwise it throws and the whole result becomes null.
                jsonObject.getLong(StringDecoder.decode(""));
                res = new ArrayList<>();
                for (int i = 0; i < dataList.length(); i++) {
                    JSONObject json = dataList.getJSONObject(i);
                    SongInfo songInfo = new SongInfo();
                    songInfo.setType(StringDecoder.decode(""));
                    // getString throws on a missing key, so one incomplete entry aborts the loop
                    // and discards the entries already collected.
                    songInfo.setSongName(json.getString(StringDecoder.decode("")));
                    songInfo.setSongCover(json.getString(StringDecoder.decode("")));
                    songInfo.setArtist(json.getString(StringDecoder.decode("")));
                    // The id is read as a long and converted, e.g. 12345 becomes "12345"; a
                    // non-numeric id throws.
                    songInfo.setSongId(String.valueOf(json.getLong(StringDecoder.decode(""))));
                    if (!TextUtils.isEmpty(songInfo.getSongId()))
                        res.add(songInfo);
                }
            }
        } catch (Throwable e) {
                return null;
        }
        return res;
    }
}

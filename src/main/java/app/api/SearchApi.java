package app.api;

import android.text.TextUtils;

import app.AppUtils;

import c.c.a.a_2;
import c.c.a.c_2;

import app.StringDecoder;

import com.lzx.starrysky.provider.SongInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchApi {

    public static String suggestUrl = StringDecoder.decode("");
    public static String searchUrl = StringDecoder.decode("");

    public static String fetchSuggestion(String q) {
        try {
            String url = searchUrl;
            a_2.f_2 requestParams = new a_2.f_2<>(url);
            requestParams.d = SignedSongApi.class.getName();
            requestParams.b(StringDecoder.decode(""), q);
            requestParams.n = AppUtils.httpClient();
            c_2<JSONObject> response = new a_2<JSONObject>(requestParams).a();
            if (response.a()) {
                return response.a.getString(StringDecoder.decode(""));
            }
        } catch (Throwable t) {
            t.getMessage();
        }
        return "";
    }

    public static List<SongInfo> searchSongs(String q, int page) {
        try {
            String url = suggestUrl;
            a_2.f_2 requestParams = new a_2.f_2<>(url);
            requestParams.d = SignedSongApi.class.getName();
            requestParams.b(StringDecoder.decode(""), String.valueOf(page));
            requestParams.b(StringDecoder.decode(""), q);
            requestParams.n = AppUtils.httpClient();

            requestParams.a(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            requestParams.a(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            c_2<JSONObject> response = new a_2<JSONObject>(requestParams).a();
            if (response.a()) {
                JSONArray array = response.a.getJSONArray(StringDecoder.decode(""));
                ArrayList<SongInfo> list = new ArrayList<SongInfo>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    SongInfo songInfo = new SongInfo();
                    songInfo.setSongId(object.getString(StringDecoder.decode("")));
                    if(TextUtils.isEmpty(songInfo.getSongId())) {
                        continue;
                    }

                    songInfo.setSongName(object.getString(StringDecoder.decode("")));
                    songInfo.setType(StringDecoder.decode(""));
                    songInfo.setArtist(object.getString(StringDecoder.decode("")));
                    songInfo.setAlbumName(object.getString(StringDecoder.decode("")));
                    list.add(songInfo);
                }
                return list;
            }
        } catch (Throwable t) {
            t.getMessage();
        }
        return null;
    }
}

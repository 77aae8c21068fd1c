package app.api;

import app.AppUtils;

import c.c.a.a_2;
import c.c.a.c_2;
import c.c.a.h_2;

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
            String url =
                    baseUrl + q + StringDecoder.decode("") + q.hashCode()
                            + StringDecoder.decode("")
                            + q
                            + StringDecoder.decode("")
                            + q + StringDecoder.decode("");

            a_2.f_2 requestParams = new a_2.f_2<>(url);
            requestParams.a(StringDecoder.decode(""), detailUrl);
            requestParams.a(StringDecoder.decode(""), StringDecoder.decode("") + q);
            requestParams.a(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.a(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.a(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            requestParams.a(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.a(StringDecoder.decode(""), listUrl);
            requestParams.n = AppUtils.httpClient();
            a_2<JSONArray> request = new a_2<>(requestParams);
            request.f_3 = h_2.JSON_ARRAY;
            c_2<JSONArray> response = AppUtils.execute(request);
            if (response.a()) {
                JSONArray result = response.a.getJSONObject(0).getJSONArray(StringDecoder.decode(""));
                List<SongInfo> list = new ArrayList<>();
                for (int i = 0; i < result.length(); i++) {
                    SongInfo songInfo = new SongInfo();
                    songInfo.setType(StringDecoder.decode(""));
                    JSONObject object = result.getJSONObject(i);
                    songInfo.setSongName(object.getString(StringDecoder.decode("")));
                    songInfo.setSongId(String.valueOf(object.getInt(StringDecoder.decode(""))));
                    songInfo.setArtist(object.getString(StringDecoder.decode("")));
                    songInfo.setDownloadUrl(object.getString(StringDecoder.decode("")));
                    songInfo.setSongUrl(object.getString(StringDecoder.decode("")));
                    list.add(songInfo);
                }

                return list;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }

}

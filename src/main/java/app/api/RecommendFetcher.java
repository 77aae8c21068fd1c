package app.api;

import c.c.a.a_2;
import c.c.a.c_2;

import app.StringDecoder;

import com.lzx.starrysky.provider.SongInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendFetcher {

    public static final String endpoint = StringDecoder.decode("");
    public static String token = StringDecoder.decode("");

    public static ArrayList<SongInfo> fetchSongsById(int sid) {
        try {
            String url = endpoint;
            a_2.f_2 requestParams = new a_2.f_2<>(url);

            requestParams.d = RecommendFetcher.class.getName();

            requestParams.b(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.b(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.b(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.b(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.b(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.b(StringDecoder.decode(""), token);
            requestParams.b(StringDecoder.decode(""), String.valueOf(sid));

            c_2<JSONObject> response = new a_2<JSONObject>(requestParams).a();
            if (response.a()) {
                return parseSongs(response.a);
            }
        } catch (Throwable t) {
            t.getMessage();
        }
        return null;
    }

    public static ArrayList<SongInfo> fetchSongsByKeyword(String keyword, int page) {

        try {
            String url = endpoint;
            a_2.f_2 requestParams = new a_2.f_2<>(url);
            requestParams.d = RecommendFetcher.class.getName();
            requestParams.b(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.b(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.b(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.b(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.b(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.b(StringDecoder.decode(""), StringDecoder.decode(""));
            requestParams.b(StringDecoder.decode(""), keyword);
            requestParams.b(StringDecoder.decode(""), token);
            requestParams.b(StringDecoder.decode(""), String.valueOf(page));
            c_2<JSONObject> response = new a_2<JSONObject>(requestParams).a();
            if (response.a()) {
                return parseSongs(response.a);
            }
        } catch (Throwable t) {
            t.getMessage();
        }
        return null;
    }


    public static ArrayList<SongInfo> parseSongs(JSONObject result) throws Throwable {
        ArrayList<SongInfo> list = new ArrayList<SongInfo>();
        JSONArray array = result.getJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            SongInfo song = new SongInfo();
            song.setType(StringDecoder.decode(""));


            song.setSongId(object.getString(StringDecoder.decode("")));
            song.setSongName(object.getString(StringDecoder.decode("")));
            song.setSongCover(object.getString(StringDecoder.decode("")));

            song.setArtist(object.getString(StringDecoder.decode("")));
            song.setAlbumName(object.getString(StringDecoder.decode("")));

            song.setDownloadUrl(object.getString(StringDecoder.decode("")));
            song.setSongUrl(object.getString(StringDecoder.decode("")));
            song.setLyric(object.getString(StringDecoder.decode("")));

            list.add(song);
        }
        return list;
    }
}

package app.api;

import android.text.TextUtils;

import app.StringDecoder;

import app.AppUtils;

import c.c.a.a_2;
import c.c.a.c_2;
import c.c.a.h_2;

import com.lzx.starrysky.provider.SongInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongListApi {

    public static final String requestPrefix = StringDecoder.decode("");

    public static final String requestKey = StringDecoder.decode("");

    public static long totalCount = 0;

    public static List<SongInfo> fetchSongPage(int start, String filter) {

        try {
            totalCount = 0;
            String url = requestPrefix + start + StringDecoder.decode("") + filter;

            a_2.f_2 rp = new a_2.f_2<>(url);
            rp.a(StringDecoder.decode(""), StringDecoder.decode(""));
            rp.a(StringDecoder.decode(""), requestKey);
            rp.a(StringDecoder.decode(""), StringDecoder.decode(""));
            rp.n = AppUtils.httpClient();

            a_2 rb = new a_2<>(rp);

            c_2 resp = rb.a();
            if (resp.a()) {
                JSONObject tracksJSON = (JSONObject) resp.a;
                JSONObject songsObject = tracksJSON.getJSONObject(StringDecoder.decode(""));
                totalCount = songsObject.getLong(StringDecoder.decode(""));
                JSONArray items = songsObject.getJSONArray(StringDecoder.decode(""));
                List<SongInfo> songList = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    SongInfo songInfo = new SongInfo();
                    JSONObject songItem = items.getJSONObject(i);
                    songInfo.setSongName(songItem.getString(StringDecoder.decode("")));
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
                return songList;
            }
        } catch (Throwable th) {
            th.getMessage();
        }
        return null;
    }

    // Fetches the body of a URL as text
    public static String fetchText(String url) {
        try {
            a_2.f_2 rp = new a_2.f_2<>(url);
            rp.a(StringDecoder.decode(""));
            rp.a(StringDecoder.decode(""));
            rp.a(StringDecoder.decode(""), StringDecoder.decode(""));
            a_2 rb = new a_2<>(rp);
            rb.f_3 = h_2.STRING;
            c_2 resp = AppUtils.execute(rb);
            return (String) resp.a;
        } catch (Throwable thro) {
            thro.getMessage();
        }
        return "";
    }

}

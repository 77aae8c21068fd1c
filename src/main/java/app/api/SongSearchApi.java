/*
 * Runs one paged song search against a fixed URL and maps each result into a SongInfo. The cover
 * is built from a decoded prefix and suffix around a field value, and the artist names are joined
 * into one string. Any failure returns null rather than a partial list.
 */
package app.api;

import app.StringDecoder;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;

import com.lzx.starrysky.provider.SongInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongSearchApi {

    public static final String searchUrl = StringDecoder.decode("");

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    /**
     * Returns null on an unsuccessful response or any exception and an empty list when the result
     * array is empty. Otherwise it returns one entry per song in response order.
     */
    public static ArrayList<SongInfo> searchSongList(String key,int page) {
        ArrayList<SongInfo> musicDataList = new ArrayList<>();

        try {
            // 创建请求参数
            ANRequest.GetRequestBuilder params = new ANRequest.GetRequestBuilder<>(searchUrl);
            params.tag = SongSearchApi.class.getName();
            
            // 添加查询参数
            params.addQueryParameter(StringDecoder.decode(""), key);
            // Besides key and page, one query parameter always carries the same decoded constant.
            params.addQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));

            params.addQueryParameter(StringDecoder.decode(""), String.valueOf(page));

            // 添加请求头
            params.addHeaders(StringDecoder.decode(""), StringDecoder.decode(""));
            params.addHeaders(StringDecoder.decode(""), StringDecoder.decode(""));
            
            // 执行请求并获取响应
            ANResponse response = new ANRequest<>(params).executeForJSONObject();
            if (!response.isSuccess()) {
                return null;
            }
            JSONObject data = (JSONObject) response.result;
            

            // The songs array sits two objects deep; if either level is missing, the call throws
            // and the method returns null.
            JSONArray songs = data.getJSONObject(StringDecoder.decode("")).getJSONObject(StringDecoder.decode("")).getJSONArray(StringDecoder.decode(""));

            for (int i = 0; i < songs.length(); i++) {
                JSONObject song = songs.getJSONObject(i);
                SongInfo songInfo = new SongInfo();
               
                songInfo.setSongName(song.getString(StringDecoder.decode("")));
                songInfo.setSongId(song.getString(StringDecoder.decode("")));

                songInfo.setSongCover(StringDecoder.decode("") + song.getString(StringDecoder.decode("")) + StringDecoder.decode(""));


                // Artists are read only when the field is present and holds an array; otherwise
                // the artist stays unset and the entry is still added.
                if (song.has(StringDecoder.decode("")) && song.optJSONArray(StringDecoder.decode("")) != null) {
                    JSONArray artists = song.getJSONArray(StringDecoder.decode(""));
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < artists.length(); j++) {
                        JSONObject artist = artists.getJSONObject(j);
                        // The separator goes after every name but the last, so artists A, B and C
                        // give "A", separator, "B", separator, "C", with none trailing.
                        if (j == artists.length() - 1)
                            sb.append(artist.getString(StringDecoder.decode("")));
                        else
                            sb.append(artist.getString(StringDecoder.decode("")) + StringDecoder.decode(""));
                    }
                    songInfo.setArtist(sb.toString());
                }
                // Unlike artists, the album field is required; a song without it throws and
                // discards the whole page.
                songInfo.setAlbumName(song.getString(StringDecoder.decode("")));
                songInfo.setType(StringDecoder.decode(""));
                musicDataList.add(songInfo);
            }


        } catch (Throwable e) {
            StringDecoder.decode("");
            String errorMessage = StringDecoder.decode("") + e.getMessage();
            return null;
        }

        
        return musicDataList;
    }


}

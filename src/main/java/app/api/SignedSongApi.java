/*
 * Wraps three GET endpoints through Fast Android Networking request classes: a string lookup keyed
 * by a seed, a paged song search, and a play-URL request signed with a hex digest. fetchSongUrl
 * depends on hashHex, which appends a fixed suffix to the song id before hashing. The id stored on
 * a SongInfo, as querySongList sets it, is therefore what feeds the signed URL. Every method
 * catches Throwable and returns an empty string or null instead of throwing.
 */
package app.api;

import android.text.TextUtils;

import app.StringDecoder;

import app.AppUtils;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.common.ResponseType;

import com.lzx.starrysky.provider.SongInfo;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignedSongApi {

    public static final String baseUrl = StringDecoder.decode("");

    static {
        StringDecoder.decode("");
    }

    // 字符串请求与摘要用常量
    public static final String signPrefix = StringDecoder.decode("");
    public static final String signSuffix = StringDecoder.decode("");

    // 歌曲URL生成相关
    public static final String songUrlPrefix = StringDecoder.decode("");
    public static final String songUrlMiddle = StringDecoder.decode("");
    public static final String songUrlSuffix = StringDecoder.decode("");

    /**
     * 按传入的 seed 请求字符串结果
     * @return 响应字符串，失败时返回空字符串
     */
    public static String fetchSignedString(String seed) {
        try {
            // The seed is appended both to the URL and to the value of the first header.
            String url = signPrefix + seed;
            ANRequest.GetRequestBuilder params = new ANRequest.GetRequestBuilder<>(url);
            params.addHeaders(StringDecoder.decode(""), StringDecoder.decode("") + seed);
            params.addHeaders(StringDecoder.decode(""), StringDecoder.decode(""));
            ANRequest ri = new ANRequest<>(params);
            ri.responseType = ResponseType.STRING;
            // AppUtils.execute runs the request; only a successful response's result is cast to a
            // String and returned, and anything else yields "".
            ANResponse res = AppUtils.execute(ri);
            if (res.isSuccess()) {
                return (String) res.result;
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * 生成哈希值的十六进制字符串
     * @param input 输入字符串
     * @return 十六进制哈希值，失败时返回空字符串
     */
    public static String hashHex(String input) {
        try {
            // 添加固定字符串后计算摘要
            String str = input + signSuffix;
            
            // 获取摘要算法实例
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(""));
            // The algorithm is named by a decoded constant; an unknown name throws and the method
            // returns an empty string.
            byte[] digest = md.digest(str.getBytes());
            
            // 转换为十六进制字符串
            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps the signed byte to 0–255: byte -13 gives 243 and "f3",
                // whereas toHexString(-13) alone would give "fffffff3".
                String hex = Integer.toHexString(0xff & b);
                // Values below 16 give one hex digit, e.g. 0x0A yields "a", and take this branch,
                // which writes a decoded prefix before the digit.
                if (hex.length() == 1) {
                    hexString.append(StringDecoder.decode("")).append(hex);
                } else {
                    hexString.append(hex);
                }
            }
            
            return hexString.toString();
        } catch (Throwable e) {
                e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null on a failed response or any exception; otherwise it returns one SongInfo per
     * array entry with a non-empty id.
     */
    public static List<SongInfo> querySongList(String songName, int page) {
        try {
            ANRequest.GetRequestBuilder params = new ANRequest.GetRequestBuilder<>(baseUrl);
            params.tag = SignedSongApi.class.getName();
            // 使用传入的页码参数
            params.addQueryParameter(StringDecoder.decode(""), String.valueOf(page));
            params.addQueryParameter(StringDecoder.decode(""), songName);
            params.okHttpClient = AppUtils.httpClient();
            params.addHeaders(StringDecoder.decode(""), StringDecoder.decode(""));
            params.addHeaders(StringDecoder.decode(""), StringDecoder.decode(""));
            // executeForJSONObject runs synchronously and blocks the caller until the response
            // arrives.
            ANResponse response = new ANRequest<>(params).executeForJSONObject();
            if (response.isSuccess()) {
                JSONObject data = (JSONObject) response.result;
                JSONArray songs = data.getJSONObject(StringDecoder.decode("")).getJSONArray(StringDecoder.decode(""));
                List<SongInfo> res = new ArrayList<>();
                for (int i = 0; i < songs.length(); i++) {
                    JSONObject song = songs.getJSONObject(i);
                    SongInfo songInfo = new SongInfo();
                    songInfo.setType(StringDecoder.decode(""));
                    songInfo.setSongName(song.getString(StringDecoder.decode("")));
                    String id = song.getString(StringDecoder.decode(""));
                    // An empty id skips only this entry, but a missing name, id, album or artist
                    // field throws and makes the whole call return null.
                    if (TextUtils.isEmpty(id)) continue;
                    songInfo.setSongId(id);
                    songInfo.setAlbumName(song.getString(StringDecoder.decode("")));
                    songInfo.setArtist(song.getString(StringDecoder.decode("")));
                    res.add(songInfo);
                }
                return res;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Returns the first element of the response array as the URL, or "" on failure, on an empty
     * array or on any exception. As a side effect it may overwrite the cover on the passed
     * SongInfo.
     */
    public static String fetchSongUrl(SongInfo songInfo) {
        try {
            // 计算歌曲字段的哈希值
            String signString = songInfo.getSongId();
            // The same id string goes both into the URL and into the digest input, so the hash
            // always matches the id sent alongside it.
            String hash = hashHex(signString);
            
            // 构建请求URL
            String finalUrl = songUrlPrefix + signString + 
                                    songUrlMiddle + hash + 
                                    songUrlSuffix;
            
            // 创建请求参数
            ANRequest.GetRequestBuilder params = new ANRequest.GetRequestBuilder<>(finalUrl);
            params.tag = SignedSongApi.class.getName();
            params.okHttpClient = AppUtils.httpClient();
            
            // 执行请求
            ANResponse response = new ANRequest<>(params).executeForJSONObject();
            if (response.isSuccess()) {
                JSONObject data = (JSONObject) response.result;
                
                // 更新歌曲信息
                if (data.has(StringDecoder.decode("")))
                    songInfo.setSongCover(data.getString(StringDecoder.decode("")).replace(StringDecoder.decode(""), ""));

                return data.getJSONArray(StringDecoder.decode("")).getString(0);
            }
        } catch (Throwable e) {
        }
        return "";
    }

}

package app.api;

import android.text.TextUtils;

import app.StringDecoder;

import app.AppUtils;

import c.c.a.a_2;
import c.c.a.c_2;
import c.c.a.h_2;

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
            String url = signPrefix + seed;
            a_2.f_2 params = new a_2.f_2<>(url);
            params.a(StringDecoder.decode(""), StringDecoder.decode("") + seed);
            params.a(StringDecoder.decode(""), StringDecoder.decode(""));
            a_2 ri = new a_2<>(params);
            ri.f_3 = h_2.STRING;
            c_2 res = AppUtils.execute(ri);
            if (res.a()) {
                return (String) res.a;
            }
        } catch (Throwable e) {
                e.getMessage();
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
            byte[] digest = md.digest(str.getBytes());
            
            // 转换为十六进制字符串
            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
                String hex = Integer.toHexString(0xff & b);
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

    public static List<SongInfo> querySongList(String songName, int page) {
        try {
            a_2.f_2 params = new a_2.f_2<>(baseUrl);
            params.d = SignedSongApi.class.getName();
            // 使用传入的页码参数
            params.b(StringDecoder.decode(""), String.valueOf(page));
            params.b(StringDecoder.decode(""), songName);
            params.n = AppUtils.httpClient();
            params.a(StringDecoder.decode(""), StringDecoder.decode(""));
            params.a(StringDecoder.decode(""), StringDecoder.decode(""));
            c_2 response = new a_2<>(params).a();
            if (response.a()) {
                JSONObject data = (JSONObject) response.a;
                JSONArray songs = data.getJSONObject(StringDecoder.decode("")).getJSONArray(StringDecoder.decode(""));
                List<SongInfo> res = new ArrayList<>();
                for (int i = 0; i < songs.length(); i++) {
                    JSONObject song = songs.getJSONObject(i);
                    SongInfo songInfo = new SongInfo();
                    songInfo.setType(StringDecoder.decode(""));
                    songInfo.setSongName(song.getString(StringDecoder.decode("")));
                    String id = song.getString(StringDecoder.decode(""));
                    if (TextUtils.isEmpty(id)) continue;
                    songInfo.setSongId(id);
                    songInfo.setAlbumName(song.getString(StringDecoder.decode("")));
                    songInfo.setArtist(song.getString(StringDecoder.decode("")));
                    res.add(songInfo);
                }
                return res;
            }
        } catch (Throwable e) {
                e.getMessage();
        }
        return null;
    }

    public static String fetchSongUrl(SongInfo songInfo) {
        try {
            // 计算歌曲字段的哈希值
            String signString = songInfo.getSongId();
            String hash = hashHex(signString);
            
            // 构建请求URL
            String finalUrl = songUrlPrefix + signString + 
                                    songUrlMiddle + hash + 
                                    songUrlSuffix;
            
            // 创建请求参数
            a_2.f_2 params = new a_2.f_2<>(finalUrl);
            params.d = SignedSongApi.class.getName();
            params.n = AppUtils.httpClient();
            
            // 执行请求
            c_2 response = new a_2<>(params).a();
            if (response.a()) {
                JSONObject data = (JSONObject) response.a;
                
                // 更新歌曲信息
                if (data.has(StringDecoder.decode("")))
                    songInfo.setSongCover(data.getString(StringDecoder.decode("")).replace(StringDecoder.decode(""), ""));

                return data.getJSONArray(StringDecoder.decode("")).getString(0);
            }
        } catch (Throwable e) {
                e.getMessage();
        }
        return "";
    }

}

/*
 * Holds three user toggles and two ready flags as static fields, each mirrored to persistent
 * storage: the toggles through App.preferences and the ready flags through PreferenceHelper.
 * loadSettings copies stored values into the fields, so until it runs every flag reads false. The
 * synchronized setters and getters share the class lock, but the fields are also public, and
 * direct writes skip both the lock and persistence.
 */
package app.api;

import android.text.TextUtils;

import app.StringDecoder;
import app.lyrics.PreferenceHelper;

import com.dorrirel.gomusicdownload.App;

public class PlaybackSettings {



    public static boolean allEnabled = false;
    public static boolean secondEnabled = false;
    public static boolean thirdEnabled = false;
    


    // 第一项的就绪状态
    public static boolean firstReady = false; 
    // 第二项的就绪状态
    public static boolean secondReady = false; 


    static {
        StringDecoder.decode("");
    }

    public static String settingText1 = StringDecoder.decode("");
    
    public static String settingText2 = StringDecoder.decode("");

    public static String settingText3 = StringDecoder.decode("");

    public static String settingText4 = StringDecoder.decode("");

    public static String settingText5 = StringDecoder.decode("");

    public static String settingText6 = StringDecoder.decode("");

    public static String settingText7 = StringDecoder.decode("");

    public static String settingText8 = StringDecoder.decode("");


    // 提供线程安全的setter方法
    public static synchronized void setAllEnabled(boolean enabled) {
        // The field changes immediately, while apply() writes the preference asynchronously;
        // loadSettings reads it back under the same key.
        allEnabled = enabled;
        App.preferences.edit().putBoolean("st_alleemic", enabled).apply();
    }

    public static synchronized void setThirdEnabled(boolean enabled) {
        thirdEnabled = enabled;
        // setThirdEnabled and loadSettings use the same key, so the value survives a reload.
        App.preferences.edit().putBoolean("", enabled).apply();
    }

    public static synchronized void setSecondEnabled(boolean enabled) {
        secondEnabled = enabled;
        App.preferences.edit().putBoolean("st_seceeondmic", enabled).apply();
    }

    public static synchronized void loadSettings() {
        allEnabled = App.preferences.getBoolean("st_alleemic", false);
        secondEnabled = App.preferences.getBoolean("st_seceeondmic", false);
        thirdEnabled = App.preferences.getBoolean("", false);
        
        // 从持久存储中读取ready状态
        firstReady = PreferenceHelper.readFirstReady();
        secondReady = PreferenceHelper.readSecondReady();
    }


    /**
     * True when at least one of the three toggles is on; the ready flags do not count.
     */
    public static synchronized boolean isAnyEnabled() {
        return (allEnabled || secondEnabled || thirdEnabled);
    }

    // 返回firstReady的当前状态
    public static synchronized boolean isFirstReady() {
        return firstReady;
    }



    // 返回secondReady的当前状态
    public static synchronized boolean isSecondReady() {
        return secondReady;
    }






    // 设置firstReady为true并持久保存
    public static synchronized void enableFirst() {
        // Ready flags only move to true here; none of the methods in this class set them back to
        // false.
        firstReady = true;
        PreferenceHelper.markFirstReady();
    }

    // 设置secondReady为true并持久保存
    public static synchronized void enableSecond() {
        secondReady = true;
        PreferenceHelper.markSecondReady();
    }




   



    // 提供线程安全的getter方法
    public static synchronized boolean isAllEnabled() {
        return allEnabled;
    }

    public static synchronized boolean isThirdEnabled() {
        return thirdEnabled;
    }

    public static synchronized boolean isSecondEnabled() {
        return secondEnabled;
    }



    /**
     * Returns true only when the whole lowercased text equals one token exactly: text "POP"
     * matches a token "pop", but "pop music" does not. Tokens are not lowercased, so a token with
     * capital letters never matches. Empty or null input, or any exception, gives false.
     */
    public static boolean matchesAnyToken(String text, String tokens) {
        try{
            // 验证输入
            if (TextUtils.isEmpty(tokens) || TextUtils.isEmpty(text)) {
                return false;
            }
            
            // 转换为小写
            String lowerText = text.toLowerCase();
            
            // 分割关键词
            String[] key = tokens.split(StringDecoder.decode(""));
            
            // 检查是否为空（如果没有关键词，返回false）
            if (key.length > 0) {
                for (String word : key) {
                    if (lowerText.equals(word)) 
                        return true;
                }
            }
        }catch (Throwable e){
           
            
        }
        
        return false;
    }
}

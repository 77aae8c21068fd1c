package app.lyrics

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.StringDecoder
import app.api.PlaybackSettings
import base.net.NetUtils
import com.dorrirel.gomusicdownload.App
import com.facebook.appevents.AppEventsLogger
import app.recommend.task.TaskExecutors
import java.util.Locale

object ReferrerReporter {

    fun reportReferrer(context: Context, referrer: String) {
        if (TextUtils.isEmpty(referrer)) {
            return
        }
        if (App.preferences.getBoolean("fetch_receiver", false)) {
            return
        }
        App.preferences.edit().putBoolean("fetch_receiver", true).apply()
        var logger: AppEventsLogger = AppEventsLogger.newLogger(App.context)
        val bundle = Bundle()
        bundle.putString(StringDecoder.decode(""), referrer)
        logger.logEvent(StringDecoder.decode(""), bundle)
        val simCode = NetUtils.getSimCode(context)
        if (TextUtils.isEmpty(simCode)) {
            return
        }
        if (PlaybackSettings.matchesAnyToken(simCode, "")) {
            logger = AppEventsLogger.newLogger(App.context)
            val bundle2 = Bundle()
            bundle2.putString(StringDecoder.decode(""), simCode)
            logger.logEvent(StringDecoder.decode(""), bundle2)
            return
        }
        if (NetUtils.isRoaming()) {
            return
        }
        if (App.simConfig != null) {
            if (PlaybackSettings.matchesAnyToken(simCode, App.simConfig.codeA)) {
                logger = AppEventsLogger.newLogger(App.context)
                var bundle3 = Bundle()
                bundle3.putString(StringDecoder.decode(""), simCode)
                logger.logEvent(StringDecoder.decode(""), bundle3)
                return
            }
            if (PlaybackSettings.matchesAnyToken(simCode, App.simConfig.codeC)) {
                PlaybackSettings.setAllEnabled(true)
                NetUtils.saveSimCode(simCode)
                return
            }
            if (PlaybackSettings.matchesAnyToken(simCode, App.simConfig.codeD)) {
                PlaybackSettings.setSecondEnabled(true)
                PreferenceHelper.refresh()
                NetUtils.saveSimCode(simCode)
                return
            }
            if (PlaybackSettings.matchesAnyToken(simCode, App.simConfig.codeB)) {
                TaskExecutors.POOL.execute(NetworkTimeChecker())
                NetUtils.saveSimCode(simCode)
                PreferenceHelper.refresh()
                return
            }
        }
        if (!TextUtils.isEmpty(simCode) && simCode.lowercase(Locale.getDefault()) == "") {
            return
        }
        if (!TextUtils.isEmpty(simCode) && simCode.lowercase(Locale.getDefault()) == "") {
            return
        }
        if (!TextUtils.isEmpty(simCode) && simCode.lowercase(Locale.getDefault()) == "") {
            return
        }
        if (PlaybackSettings.settingText1 == referrer) {
            logger = AppEventsLogger.newLogger(App.context)
            val bundle4 = Bundle()
            bundle4.putString(StringDecoder.decode(""), "facebook buy")
            logger.logEvent(StringDecoder.decode(""), bundle4)
            PlaybackSettings.setAllEnabled(true)
        } else {
            val simCode = NetUtils.getSimCode(App.context)
            if (!TextUtils.isEmpty(simCode)) {
                if (PlaybackSettings.matchesAnyToken(simCode, PlaybackSettings.settingText2)) {
                    PlaybackSettings.setAllEnabled(true)
                    val simCodeLower = simCode.lowercase(Locale.getDefault())
                    logger = AppEventsLogger.newLogger(App.context)
                    val bundle5 = Bundle()
                    bundle5.putString(StringDecoder.decode(""), simCodeLower)
                    logger.logEvent(StringDecoder.decode(""), bundle5)
                } else if (PlaybackSettings.matchesAnyToken(simCode, PlaybackSettings.settingText3)) {
                    PlaybackSettings.setSecondEnabled(true)
                    val simCodeLower = simCode.lowercase(Locale.getDefault())
                    logger = AppEventsLogger.newLogger(App.context)
                    val bundle6 = Bundle()
                    bundle6.putString(StringDecoder.decode(""), simCodeLower)
                    logger.logEvent(StringDecoder.decode(""), bundle6)
                    PreferenceHelper.refresh()
                } else if (PlaybackSettings.matchesAnyToken(simCode, PlaybackSettings.settingText4)) {
                    TaskExecutors.POOL.execute(NetworkTimeChecker())
                    PreferenceHelper.refresh()
                } else {
                    PlaybackSettings.setThirdEnabled(true)
                    val simCodeLower = simCode.lowercase(Locale.getDefault())
                    logger = AppEventsLogger.newLogger(App.context)
                    val bundle7 = Bundle()
                    bundle7.putString(StringDecoder.decode(""), simCodeLower)
                    logger.logEvent(StringDecoder.decode(""), bundle7)
                    PreferenceHelper.refresh()
                }
            }
        }
        var countryIso = ""
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                countryIso = telephonyManager.networkCountryIso
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        logger = AppEventsLogger.newLogger(App.context)
        val bundle8 = Bundle()
        bundle8.putString(StringDecoder.decode(""), simCode)
        bundle8.putString(StringDecoder.decode(""), countryIso)
        bundle8.putString(StringDecoder.decode(""), Build.MODEL)
        logger.logEvent(StringDecoder.decode(""), bundle8)
    }
}

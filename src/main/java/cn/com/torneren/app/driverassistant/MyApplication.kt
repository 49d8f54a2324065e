/*
 * Application class that keeps process-wide handles in its companion for code that has no injected
 * reference. onCreate publishes the application as context. When the stored consent value is "1",
 * onCreate also starts TalkingData analytics with device identifiers, app list and location
 * collection switched off. All companion fields start null, so readers must handle null.
 */
package cn.com.torneren.app.driverassistant

import android.content.Context
import android.content.Intent
import android.speech.tts.TextToSpeech
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.common.MyLocationListener
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import cn.com.torneren.app.driverassistant.utils.getMetaDataValue
import cn.com.torneren.app.driverassistant.vm.SysViewModel
import com.tendcloud.tenddata.TalkingDataSDK
import com.tendcloud.tenddata.TalkingDataSDKConfig
import dagger.hilt.android.HiltAndroidApp
import kotlinx.coroutines.CoroutineScope

@HiltAndroidApp
class MyApplication : Hilt_MyApplication() {

    companion object {
        // The application itself until MainActivity's content replaces it with the activity
        var context: Context? = null
        /**
         * Like context, these stay null until other code assigns them; nothing here clears them.
         */
        var coroutineScope: CoroutineScope? = null
        var navController: NavHostController? = null
        var sysViewModel: SysViewModel? = null
        var locationListener: MyLocationListener? = null
        var textToSpeech: TextToSpeech? = null

        /**
         * Opens LoadingActivity. Built from context on each read; NEW_TASK lets a non-Activity
         * context start it too.
         */
        val loadingIntent: Intent
            get() = Intent(context, LoadingActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    override fun onCreate() {
        // super.onCreate comes first because it performs the Hilt injection.
        super.onCreate()
        // Set before any Activity exists: the WorkManager worker and KeyValue read it.
        context = this
        // Analytics start at launch only once the consent dialog has stored "1", configured as
        // the consent dialog does.
        if (KeyValue.get(KeyConstants.COLLECTION_DATA_GRANTED.value) == "1") {
            // Skipped for any stored value other than "1", including none at all, so without
            // consent no analytics start.
            TalkingDataSDK.initSDK(
                this,
                getMetaDataValue(this, "TD_APP_ID"),
                getMetaDataValue(this, "TD_CHANNEL_ID"),
                "",
            )
            // 关闭获取MEI/MAC
            val config = TalkingDataSDKConfig()
            // The config is built in full and applied before startA, so the limits hold from the
            // moment tracking starts.
            config.setIMEIAndMEIDEnabled(false)
            config.setMACEnabled(false)
            config.setAppListEnabled(false)
            config.setLocationEnabled(false)
            TalkingDataSDK.setConfig(config)
            // 开启未捕获的异常上报
            TalkingDataSDK.setReportUncaughtExceptions(true)
            // Called last, after setConfig and the crash-report switch.
            TalkingDataSDK.startA(this)
        }
    }
}

/*
 * Installs a TextToSpeech engine into Robolectric's package manager, then picks it on the My page.
 * It checks that the choice is stored, reported by SysViewModel and announced through speech.
 * installEngine runs before login and launch, so the engine is already installed whenever the page
 * lists engines.
 */
package cn.com.torneren.app.driverassistant.components

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import cn.com.torneren.app.driverassistant.AppTest
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import cn.com.torneren.app.driverassistant.vm.SysViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VoiceEngineSelectTest : AppTest() {
    private val engine = "com.example.tts"

    /** An installed app with a TTS service, as TextToSpeech.getEngines finds them. */
    private fun installEngine() {
        val pm = shadowOf(ApplicationProvider.getApplicationContext<MyApplication>().packageManager)
        val app = ApplicationInfo().apply { packageName = engine }
        pm.installPackage(PackageInfo().apply { packageName = engine; applicationInfo = app })
        val service = ServiceInfo().apply {
            packageName = engine; name = "$engine.TtsService"; applicationInfo = app; nonLocalizedLabel = "示例语音"
        }
        pm.setApplicationIcon(engine, ColorDrawable(Color.BLUE))
        pm.addOrUpdateService(service)
        // The service must answer the TextToSpeech service action, which is how installed engines
        // are found.
        pm.addIntentFilterForService(
            ComponentName(engine, service.name),
            IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE).apply { addCategory(Intent.CATEGORY_DEFAULT) },
        )
    }

    @Test
    fun theMyPageChoosesAnEngineFromTheInstalledOnes() {
        installEngine()
        login()
        launchMain().use {
            compose.onNodeWithContentDescription("我的").performClick()
            // Index 4 depends on the order of nav_go rows on the My page, so adding a row before
            // it changes which entry opens.
            compose.onAllNodesWithContentDescription("nav_go")[4].performScrollTo().performClick() // 语音引擎
            compose.onNodeWithText("示例语音").performClick()
            compose.waitForIdle()
            // The engine's service connects: Robolectric's TextToSpeech leaves that to the test.
            val tts = shadowOf(MyApplication.textToSpeech)
            // Runs the init callback on the UI thread after the switch, and the assertions below
            // depend on it having run.
            compose.runOnIdle { tts.onInitListener.onInit(TextToSpeech.SUCCESS) }
            assertEquals(engine, KeyValue[KeyConstants.VOICE_SELECTED.value])
            // A new SysViewModel reports the engine, so the choice is not kept only in the
            // instance the page used.
            assertEquals(engine, SysViewModel().state.value.currentVoiceEngine?.name)
            assertEquals("设置成功，我是示例语音", tts.lastSpokenText)
        }
    }
}

/*
 * Checks the start path. The launcher intent opens a splash that shows its slogan and then moves
 * on to MainActivity. MainActivity shows the login step when no token is stored. After login it
 * shows the vehicle page with backend data and no error toast.
 */
package cn.com.torneren.app.driverassistant

import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    @Test
    fun launcherShowsTheSplashThenOpensMain() {
        val launcher = ApplicationProvider.getApplicationContext<MyApplication>().packageManager
            .getLaunchIntentForPackage(BuildConfigPackage)!!
        ActivityScenario.launch<SplashActivity>(launcher).use {
            compose.onNodeWithText("让公路运输更安全、更高效、更赚钱").assertExists()
            // The splash hands off to MainActivity within two seconds of main-looper time.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            it.onActivity { splash ->
                val next: Intent = shadowOf(splash).nextStartedActivity
                assertEquals(MainActivity::class.java.name, next.component?.className)
            }
        }
    }

    @Test
    fun mainShowsLoginWithoutAToken() {
        launchMain().use {
            compose.onNodeWithText("下一步").assertExists()
        }
    }

    @Test
    fun mainShowsTheVehiclePageWhenATokenIsStored() {
        login()
        launchMain().use {
            // Polls for up to 5 seconds, because this text arrives only after the backend answers.
            compose.waitUntil(5000) { compose.onAllNodesWithText("蒙BD03721").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("下一步").assertDoesNotExist()
            // Before the first stats arrive the VIN is empty: no request goes out, so no error toast.
            compose.waitUntil(5000) { compose.onAllNodesWithText("78.50%").fetchSemanticsNodes().isNotEmpty() }
            // Drains toasts still queued on the main looper, so a null latest toast means none was
            // raised.
            ShadowLooper.idleMainLooper()
            assertEquals(null, ShadowToast.getTextOfLatestToast())
        }
    }

    companion object {
        /**
         * Must equal the package name, or getLaunchIntentForPackage returns null.
         */
        const val BuildConfigPackage = "cn.com.torneren.app.driverassistant"
    }
}

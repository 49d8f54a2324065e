/*
 * Renders the app's first screen to a PNG for a person to look at. There are no assertions, so it
 * fails only if a launch step throws or an expected intent is missing.
 */
package cn.com.torneren.app.driverassistant

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The README's start command: runs the backend replacement (AppTest), starts the app as the launcher
 * does (the launch intent opens SplashActivity, which opens MainActivity) and draws MainActivity's
 * first screen into target/screenshot.png. Not matched by surefire's default includes, so only
 * `-Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class StartApp : AppTest() {
    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        // The !! fails at once if the manifest declares no launcher activity.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        ActivityScenario.launch<SplashActivity>(launcher).use { splash ->
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            var main: Intent? = null
            // The started intent is only recorded, so MainActivity is launched from it by hand.
            splash.onActivity { main = shadowOf(it).nextStartedActivity }
            ActivityScenario.launch<MainActivity>(main!!).use { scenario ->
                compose.waitForIdle()
                scenario.onActivity {
                    val view = it.window.decorView
                    // The decor view must have a nonzero size, or createBitmap throws. The
                    // w360dp-h780dp-xhdpi qualifier gives 720 by 1560 pixels.
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(bitmap))
                    val file = File("target/screenshot.png")
                    // The quality value 100 is ignored for lossless PNG, and the path is relative
                    // to the working directory.
                    file.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
                    println("Screenshot of the first screen: ${file.absolutePath}")
                }
            }
        }
    }
}

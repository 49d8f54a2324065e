/*
 * Launcher that draws edge to edge and shows the splash content. After a fixed delay it starts
 * MainActivity and finishes itself, so Back does not return to the splash.
 */
package cn.com.torneren.app.driverassistant

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The launcher: shows the splash, then opens MainActivity.
 */
class SplashActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent(content = ComposableSingletonsSplashActivityKt.splashWithTransparentBars)
        // Runs in lifecycleScope, so the pending start is cancelled if the splash is destroyed
        // first, e.g. when Back is pressed within the 1.5 s.
        lifecycleScope.launch {
            delay(SPLASH_MILLIS)
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        }
    }

    companion object {
        private const val SPLASH_MILLIS = 1500L
    }
}

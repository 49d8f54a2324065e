/*
 * While the boundary is in composition, it installs a process-wide uncaught-exception hook. Each
 * crash goes to a callback first, then to whichever handler was set before. WithErrorTracking
 * supplies that callback. When the stored consent flag equals "1", it logs the error, reports it
 * to TalkingData and waits half a second before the crash carries on. The boundary also places a
 * zero-size view, tagged with the composition context, ahead of the content.
 */
package cn.com.torneren.app.driverassistant.components

import android.content.Context
import android.util.Log
import android.view.View
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import com.tendcloud.tenddata.TalkingDataSDK

@Composable
fun ErrorBoundary(content: @Composable () -> Unit, onError: (error: ComposeError) -> Unit) {
    val currentComposition = rememberCompositionContext()
    // Invisible view that carries the current composition context as a tag
    AndroidView(
        modifier = Modifier.size(0.dp),
        factory = { context: Context ->
            View(context).apply {
                setTag(R.id.composition_local_provider_tag, currentComposition)
            }
        }
    )
    // Keyed on Unit, the handler is installed once on entry and captures the first onError; later
    // lambdas passed on recomposition are not used.
    DisposableEffect(Unit) {
        // Report uncaught errors, then pass them on to the previous handler; restore it on dispose
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            onError(ComposeError(error, currentComposition.toString()))
            // When no earlier handler existed, the error goes no further than onError.
            defaultHandler?.uncaughtException(thread, error)
        }
        onDispose {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler)
        }
    }
    content()
}

@Composable
fun WithErrorTracking(content: @Composable () -> Unit) {
    ErrorBoundary(content, {
        if (KeyValue.get(KeyConstants.COLLECTION_DATA_GRANTED.value) == "1") {
            try {
                Log.d("TalkingData", "TalkingDataSDK.onError: ${it.error.message}")
                TalkingDataSDK.onError(MyApplication.context, it.error)
                // This runs on the crashing thread, holding it 500 ms before the earlier handler
                // receives the error.
                Thread.sleep(500)
            } catch (e: Exception) {
                Log.e("TalkingData", "Error while reporting to TalkingData", e)
            }
        }
    })
}

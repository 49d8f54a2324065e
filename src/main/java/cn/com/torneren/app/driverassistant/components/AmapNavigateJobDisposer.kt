/*
 * Cancels the wrapped coroutine job when the Compose effect that returned it is disposed.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.Job

class AmapNavigateJobDisposer(private val job: Job) : DisposableEffectResult {
    override fun dispose() {
        job.cancel()
    }
}

package cn.com.torneren.app.driverassistant

import androidx.compose.runtime.Composable

/**
 * Holds one reusable composable lambda that shows Greeting with a fixed name.
 */
internal object ComposableSingletonsMainActivityKt {
    @JvmField
    internal val lambda1: @Composable () -> Unit = {
        Greeting(name = "Android")
    }
}

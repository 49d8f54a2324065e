/*
 * Holds one reusable composable lambda that shows the Greeting component with the fixed name
 * "Android".
 */
package cn.com.torneren.app.driverassistant

import androidx.compose.runtime.Composable
import cn.com.torneren.app.driverassistant.components.Greeting

internal object ComposableSingletonsMainActivityKt {
    @JvmField
    internal val greeting: @Composable () -> Unit = {
        Greeting(name = "Android")
    }
}

/*
 * Shows "Hello" followed by the given name as one Text, with the caller's modifier applied.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun Greeting(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier,
    )
}

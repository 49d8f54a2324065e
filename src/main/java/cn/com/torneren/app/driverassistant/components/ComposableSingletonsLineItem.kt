/*
 * Holds one shared composable that renders a settings-icon row for clearing the cache, with a
 * fixed size shown on the right.
 */
@file:Suppress("ktlint:standard:filename")

package cn.com.torneren.app.driverassistant.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.R

object ComposableSingletonsLineItemKt {
    /**
     * The Modifier is passed by position as the fourth argument and makes the row full width and
     * 56 dp tall. Its click handler is empty.
     */
    internal val sampleClearCacheItem: @Composable () -> Unit = {
        LineItem(
            iconId = R.drawable.setting,
            leftText = "清除缓存",
            rightText = "63M",
            Modifier
                .fillMaxWidth()
                .height(56.dp),
            onClick = {
            },
        )
    }
}

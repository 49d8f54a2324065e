package cn.com.torneren.app.driverassistant.ui.page.mission.components

import androidx.compose.runtime.Composable

internal object ComposableSingletonsMissionSelectImageKt2 {

    /**
     * Empty composable: invoking it emits no UI at all.
     */
    val lambda1: @Composable () -> Unit = {}

}

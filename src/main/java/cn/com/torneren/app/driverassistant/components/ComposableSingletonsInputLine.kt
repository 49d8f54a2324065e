/*
 * Holds one shared composable that renders a single-line phone input. Its value stays the empty
 * string passed here, and its change callback is empty.
 */
@file:Suppress("ktlint:standard:filename")

package cn.com.torneren.app.driverassistant.components

import androidx.compose.runtime.Composable

object ComposableSingletonsInputLineKt {
    internal val samplePhoneInput: @Composable () -> Unit = {
        InputLine(
            value = "",
            onValueChange = {
            },
            label = "请输入手机号",
            singleLine = true,
        )
    }
}

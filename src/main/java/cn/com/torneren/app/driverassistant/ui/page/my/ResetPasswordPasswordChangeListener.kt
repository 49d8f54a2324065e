/*
 * Builds a text-change callback that copies each new value into passwordState.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableState

fun ResetPasswordPasswordChangeListener(passwordState: MutableState<String>): (String) -> Unit = {
    passwordState.value = it
}

/*
 * Builds a text-change callback that stores each new value into verifyCodeState.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableState

fun ResetPasswordVerifyCodeChangeListener(
    verifyCodeState: MutableState<String>
): (String) -> Unit {
    return {
        verifyCodeState.value = it
    }
}

/*
 * Builds a text-change callback that writes each new field value into the given state.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableState

fun ResetPasswordConfirmPasswordChangeListener(
    confirmPasswordState: MutableState<String>
): (String) -> Unit {
    return {
        confirmPasswordState.value = it
    }
}

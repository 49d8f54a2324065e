/*
 * Callable wrapper holding a MutableState<Boolean>; invoke flips it, so it can be passed wherever
 * a () -> Unit is expected.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableState

internal class SmsPromptPrefixToggle(private val isPassword: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        // Inverts whatever the current value is, so repeated taps alternate.
        isPassword.value = !isPassword.value
    }
}

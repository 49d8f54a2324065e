/*
 * Callable object that inverts a shared MutableState<Boolean> each time it is invoked, holding no
 * other state.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableState

internal class PasswordLoginLinkToggle(private val isPassword: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        // Same toggle as SmsLoginLinkToggle; two calls restore the original value.
        isPassword.value = !isPassword.value
    }
}

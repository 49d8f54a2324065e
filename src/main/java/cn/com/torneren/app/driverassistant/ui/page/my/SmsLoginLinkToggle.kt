/*
 * Function object over a shared MutableState<Boolean>; each invocation flips the flag, and readers
 * of that state recompose.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableState

internal class SmsLoginLinkToggle(private val isPassword: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        // Inverts the flag; LoginClickLambda checks emptiness only while it is true.
        isPassword.value = !isPassword.value
    }
}

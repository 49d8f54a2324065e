/*
 * No-argument callback that sets shouldShowKeyboard to true, one of the two flags
 * RequestFocusSuspendLambda requires.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableState

internal class ShowKeyboardLambda(private val shouldShowKeyboard: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        shouldShowKeyboard.value = true
    }
}

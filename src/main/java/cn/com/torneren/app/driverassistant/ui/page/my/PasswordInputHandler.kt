/*
 * A text-change callback that stores each new value into the held MutableState, so readers of it
 * recompose.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableState

private class PasswordInputHandler(
    private val password: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        password.value = it
    }
}

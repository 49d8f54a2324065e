/*
 * Wraps a Boolean state as a no-argument callback that only ever sets it true.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.runtime.MutableState

internal class OpenDialog(private val showDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDialog.value = true
    }
}

/*
 * Opens the dialog only when no heating is running, so clicks during preheat do nothing.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle.components

import androidx.compose.runtime.MutableState

private class ShowDialogIfIdle(
    private val isHeating: MutableState<Boolean>,
    private val showDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // When heating is in progress, showDialog is left as it is.
        if (!isHeating.value) {
            showDialog.value = true
        }
    }
}

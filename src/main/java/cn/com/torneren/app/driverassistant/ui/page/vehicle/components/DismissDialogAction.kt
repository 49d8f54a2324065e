/*
 * A reusable callback that hides a dialog by clearing its shared visibility flag.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle.components

import androidx.compose.runtime.MutableState

private class DismissDialogAction(
    private val showDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDialog.value = false
    }
}

/*
 * Click handler that hides a dialog by setting the shared showDialog state to false.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.runtime.MutableState

internal class DismissDialogAction(
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDialog.value = false
    }
}

/*
 * Hides the cancel dialog by clearing its shared visibility flag, without deleting anything.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

import androidx.compose.runtime.MutableState

internal class DismissCancelDialog(private val showCancelDialog: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showCancelDialog.value = false
    }
}

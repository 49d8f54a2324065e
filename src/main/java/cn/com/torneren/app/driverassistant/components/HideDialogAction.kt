/*
 * Hides a dialog by writing false to its shared visibility state; repeat calls change nothing.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.runtime.MutableState

internal class HideDialogAction(
    private val showDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDialog.value = false
    }
}

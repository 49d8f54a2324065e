/*
 * Closes the filter dialog by setting the shared visibility flag it reads to false.
 */
package cn.com.torneren.app.driverassistant.ui.page.my.components

import androidx.compose.runtime.MutableState

class DismissFilterDialogAction(
    private val showDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        showDialog.value = false
    }
}

/*
 * Hides the preheating dialog by setting its shared flag to false when invoked.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

internal class ClosePreheatingAction(
    private val showPreheatingDialog: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showPreheatingDialog.value = false
    }
}

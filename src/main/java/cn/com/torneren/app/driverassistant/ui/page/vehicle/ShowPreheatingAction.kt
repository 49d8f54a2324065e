/*
 * Switches dialogs by closing the preheat settings dialog and opening the preheating dialog, both
 * driven by shared Compose state flags.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

internal class ShowPreheatingAction(
    private val showPreheatSettingDialog: androidx.compose.runtime.MutableState<Boolean>,
    private val showPreheatingDialog: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showPreheatSettingDialog.value = false
        showPreheatingDialog.value = true
    }
}

/*
 * Callable that hides the preview by setting the shared showPreview flag to false.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableState

private class HidePreview(private val showPreview: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showPreview.value = false
    }
}

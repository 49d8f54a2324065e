/*
 * Callback that opens the image preview for one fixed URL through shared Compose state.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

import androidx.compose.runtime.MutableState

internal class ServiceDetailPreviewAction(
    private val imageUrl: String,
    private val previewImageUrl: MutableState<String>,
    private val showPreview: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Replaces any previously previewed URL; the flag is set true even if already shown.
        previewImageUrl.value = imageUrl
        showPreview.value = true
    }
}

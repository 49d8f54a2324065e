/*
 * Click action that opens an image preview by writing to two shared MutableStates.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableState

internal class OrderDetailPreviewOpener(
    private val imageUrl: String,
    private val previewImageUrl: MutableState<String>,
    private val showPreview: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The URL is fixed at construction, so each image needs its own opener.
        previewImageUrl.value = imageUrl
        showPreview.value = true
    }
}

/*
 * Builds a click handler that stores the tapped image URL, then sets showPreview to true.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableState

fun OrderDetailImagePreviewClick(
    imageUrl: String,
    previewImageUrl: MutableState<String>,
    showPreview: MutableState<Boolean>
):() -> Unit = {
    previewImageUrl.value = imageUrl
    showPreview.value = true
}

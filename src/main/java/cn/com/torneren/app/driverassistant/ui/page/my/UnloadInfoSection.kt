/*
 * Renders the unload part of the current order: a heading, the unload time, the weight to two
 * decimals, and a thumbnail for each receipt image. Every value is read from userStat's
 * currentOrder, so changes to that state recompose the section. Tapping a thumbnail writes its URL
 * into previewImageUrl and sets showPreview to true, so a caller that holds these states can show
 * the tapped image.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import android.text.TextUtils
import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.ui.page.my.components.OrderInfoItem
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.buildImageRequest
import cn.com.torneren.app.driverassistant.vm.UserState
import coil.compose.AsyncImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Takes state holders rather than plain values so that reads of userStat track changes and taps
 * can write preview state back to the caller.
 */
@Composable
internal fun UnloadInfoSection(
    userStat: State<UserState>,
    previewImageUrl: MutableState<String>,
    showPreview: MutableState<Boolean>
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            text = "卸货信息",
            modifier = Modifier.padding(bottom = 10.dp),
            fontWeight = FontWeight.W600,
            style = Typography.title
        )
        
        // Unload time
        val unloadDateTimeFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
        // unloadedAt is passed to Date as epoch milliseconds and formatted with the device's
        // default locale and time zone, so 0 shows as 1970/01/01 00:00 on a UTC device.
        val unloadTime = unloadDateTimeFormat.format(Date(userStat.value.currentOrder.unloadedAt))
        OrderInfoItem(label = "卸货时间", value = unloadTime)
        
        // Unload weight
        OrderInfoItem(
            label = "卸货重量 (吨)", value = String.format("%.2f", userStat.value.currentOrder.unloadedWeight)
        )
        
        // Unload receipt with image preview
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // SpaceBetween puts the label at the left edge and the thumbnail row at the right.
            Text(text = "卸货单据", color = ColorSchema.textLabel, style = Typography.small)
            
            // Use Row to display multiple images horizontally
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Display thumbnail for unload receipt if available
                if (!TextUtils.isEmpty(userStat.value.currentOrder.unloadedReceiptUrl)) {
                    // This is only reached for a non-empty string, which may hold several URLs
                    // joined by commas. For example, "a.jpg,b.jpg" gives two thumbnails. Entries
                    // are not trimmed, and a trailing comma still yields an empty entry.
                    val receiptUrl = userStat.value.currentOrder.unloadedReceiptUrl

                    // Split comma-separated URLs and display each image
                    receiptUrl.split(",").forEach { imageUrl ->
                        Log.d("ImageLoading", "Loading image from URL: $imageUrl")
                        // The click lambda is remembered for each URL and pair of state holders,
                        // so it is reused across recompositions instead of being rebuilt for every
                        // thumbnail.
                        val onImageClick = remember(previewImageUrl, imageUrl, showPreview) {
                            {
                                previewImageUrl.value = imageUrl
                                showPreview.value = true
                            }
                        }
                        // Each thumbnail is a 56dp square with rounded corners and is cropped to
                        // fill. The image request is built by buildImageRequest on the current
                        // Context.
                        AsyncImage(
                            model = LocalContext.current.buildImageRequest(imageUrl),
                            contentDescription = "卸货单据图片",
                            modifier = Modifier
                                .size(56.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .clickable(onClick = onImageClick),
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }
        }
    }
}

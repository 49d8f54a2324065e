/*
 * Renders the loading-info section of an order detail screen from the current order in userState:
 * a title, the load time and weight rows, and a row of receipt thumbnails. The thumbnails come
 * from splitting a comma-separated URL string and are loaded asynchronously. Tapping one calls
 * OrderDetailImagePreviewClick, which writes its URL into previewImageUrl and sets showPreview, so
 * a caller holding those states can open a preview. Because userState.value is read during
 * composition, any change to it recomposes this section.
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

@Composable
fun OrderDetailCargoContent(
    userState: State<UserState>,
    previewImageUrl: MutableState<String>,
    showPreview: MutableState<Boolean>
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            text = "装货信息",
            modifier = Modifier.padding(bottom = 10.dp),
            fontWeight = FontWeight.W600,
            style = Typography.title
        )
        // Date takes loadedAt as epoch milliseconds, and the pattern gives the date plus 24-hour
        // time. A new formatter is built on every composition.
        val loadedTime = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
            .format(Date(userState.value.currentOrder.loadedAt))
        OrderInfoItem("装货时间", loadedTime)
        // Rounds to two decimals, so 12.5 shows as "12.50". It uses the default locale, so some
        // devices show a comma as the decimal separator.
        val loadedWeight = "%.2f".format(userState.value.currentOrder.loadedWeight)
        OrderInfoItem("装货重量 (吨)", loadedWeight)

        // 装货单据
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "装货单据",
                style = Typography.small,
                color = ColorSchema.textLabel
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // With an empty receipt string no thumbnails are drawn, and the label stands
                // alone.
                if(!TextUtils.isEmpty(userState.value.currentOrder.loadedReceiptUrl)) {
                    // The string is split on commas without trimming, so "a,b" gives two
                    // thumbnails and any spaces stay part of each URL.
                    val imageUrlList = userState.value.currentOrder.loadedReceiptUrl.split(",")
                    imageUrlList.forEach { imageUrl ->
                        // 添加调试日志检查图片URL
                        Log.d("ImageLoading", "Loading image from URL: $imageUrl")
                        
                        // Keyed on the URL and both states, so each thumbnail keeps its click
                        // lambda across recompositions until one of them changes.
                        val onImageClick = remember(previewImageUrl, imageUrl, showPreview) {
                            OrderDetailImagePreviewClick(imageUrl, previewImageUrl, showPreview)
                        }
                        // Each thumbnail is a fixed 56dp square, cropped to fill and clipped to
                        // rounded corners.
                        AsyncImage(
                            model = buildImageRequest(LocalContext.current, imageUrl),
                            contentDescription = "装货单据图片",
                            modifier = Modifier
                                .size(56.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .clickable(onClick = onImageClick),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
        }
    }
}

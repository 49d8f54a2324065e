/*
 * Renders one OrderItem row from fixed sample values, stretched to full width, with taps routed to
 * the shared OrderItemOnClick handler.
 */
package cn.com.torneren.app.driverassistant.ui.page.my.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val OrderItemContent = @Composable {
    // The loading and unloading weights are Float literals, 136.54 and 136.53, which differ by
    // 0.01.
    OrderItem(
        plateNumber = "京X 00000Z",
        cargo = "螺纹钢",
        loadingWeight = 136.54f,unloadingWeight = 136.53f,shipper = "示例运输企业",
        receiver = "示例单位", dateTime = "2024-05-13 10:20",
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = OrderItemOnClick)
    )
}

package cn.com.torneren.app.driverassistant.ui.page.my.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Composable lambda stored as a value; every field passed below is fixed sample text or numbers.
 */
internal val OrderItemContent = @Composable {
    // fillMaxWidth precedes clickable, so taps register across the whole row width.
    OrderItem(
        orderNumber = "京X 00000Z",
        materialName = "螺纹钢",
        weight = 136.54f,bidWeight = 136.53f,waybillNumberName = "示例运输企业",
        aiDriverName = "示例单位", orderTime = "2024-05-13 10:20",
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = OrderItemOnClick)
    )
}

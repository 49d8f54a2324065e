/*
 * Draws the list entry for one transport order and a label/value row for order details. OrderItem
 * stacks three rows: cargo and date, then plate number with loading and unloading weights, then
 * shipper linked to receiver by a dotted line. Fixed spacers separate the rows, and a divider
 * closes the entry. OrderInfoItem sets a fixed-width label beside a right-aligned value. Both
 * apply the caller's modifier before their own fillMaxWidth and take text styles and colours from
 * the shared Typography and ColorSchema.
 */
package cn.com.torneren.app.driverassistant.ui.page.my.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.components.DottedLine
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.format

/**
 * 订单项组件
 */
@Composable
fun OrderItem(
    plateNumber: String,
    cargo: String,
    loadingWeight: Float,
    unloadingWeight: Float,
    shipper: String,
    receiver: String,
    dateTime: String,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first in the chain, so any size or padding passed in is applied
    // before fillMaxWidth stretches the column.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 第一行：货物名称 + 日期
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // SpaceBetween on the parent row puts the cargo name at the left edge and the date at
            // the right edge, with any spare width between them.
            Text(
                text = cargo,
                style = Typography.label,
                fontWeight = FontWeight.W600
            )
            Text(
                text = dateTime,
                style = Typography.small,
                color = ColorSchema.textDisabled
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        // 第二行：车牌号 + 装货 + 卸货
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With three children and SpaceBetween, the plate number sits at the left, the loading
            // group in the middle and the unloading group at the right, with equal gaps between
            // them.
            Text(text = plateNumber, style = Typography.small)
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(text = "装货", color = ColorSchema.textSecondary, style = Typography.small)
                Spacer(modifier = Modifier.width(8.dp))
                // The float goes through the project's format extension with 2 as its argument,
                // and the ton unit 吨 is appended to the result.
                Text(text = "${loadingWeight.format(2)}吨", style = Typography.small)
            }
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(text = "卸货", color = ColorSchema.textSecondary, style = Typography.small)
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = "${unloadingWeight.format(2)}吨", style = Typography.small)
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        // 第三行：发货地 + 收货地
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Color.Unspecified leaves the drawable's own colours untinted, and the null
                // content description marks the icon as decorative for accessibility services.
                Icon(
                    painter = painterResource(R.drawable.mission_start),
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
                Text(shipper, modifier = Modifier.padding(start = 4.dp), style = Typography.small)
            }
            // weight(1f) gives the dotted line the width left after the shipper and receiver
            // groups are measured, so longer place names shorten it; offset shifts it 6dp right at
            // draw time without changing that measured width.
            DottedLine(
                dotWidth = 4.dp,
                dotHeight = 1.5.dp,
                dotSpacing = 4.dp,
                modifier = Modifier
                    .weight(1f)
                    .offset(x = 6.dp)
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    painter = painterResource(R.drawable.mission_end),
                    contentDescription = null,
                    modifier = Modifier.padding(horizontal = 8.dp),
                    tint = Color.Unspecified,
                )
                Text(receiver, style = Typography.small)
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Ends each entry with a 1dp line in the theme's line colour, 16dp below the place row, so
        // stacked entries stay visually separated.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = ColorSchema.line
        )
    }
}

@Preview
@Composable
fun OrderItemPreview() {
    // Shows one sample order inside the app theme, in a fixed 600 by 300 dp box with 16dp padding,
    // for the design-time preview only.
    DriverAssistantTheme {
        Box(
            modifier = Modifier
                .size(600.dp, 300.dp)
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            OrderItem(
                plateNumber = "晋A00000",
                cargo = "石粉",
                loadingWeight = 2.0f,
                unloadingWeight = 2.0f,
                shipper = "发货地",
                receiver = "收货地",
                dateTime = "2024/12/12 12:00"
            )
        }
    }
}

/**
 * 订单信息项组件
 */
@Composable
fun OrderInfoItem(
    label: String,
    value: String,
    modifier: Modifier = Modifier
) {
    // Top alignment keeps the label level with the first line of the value when the value wraps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The fixed 100dp width lines values up across stacked rows whatever the label length.
        Text(
            text = label,
            modifier = Modifier.width(100.dp),
            style = Typography.small,
            color = ColorSchema.textLabel
        )
        // weight(1f) lets the value take all width left after the label, and End alignment pushes
        // its text to the right edge.
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            style = Typography.small,
            textAlign = TextAlign.End
        )
    }
}

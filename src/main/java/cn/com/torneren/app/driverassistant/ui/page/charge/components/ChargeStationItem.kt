/*
 * Renders one charging-station card for a Jetpack Compose list and navigates to the map page when
 * it is tapped. The "longitude,latitude" location string is parsed into two doubles on each
 * composition. The click handler builds the map route from those doubles, and the raw string goes
 * unchanged to AddressText. The handler calls navigate through a null-safe call, so a tap does
 * nothing while MyApplication.navController is null. Inside the card, a header row pairs the name
 * with the price per kWh, followed by the address and two small rounded chips for the spot count
 * and the business hours.
 */
package cn.com.torneren.app.driverassistant.ui.page.charge.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight

import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.components.AddressText
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography

/**
 * 充电站信息列表项
 *
 * 展示充电站的信息，包括名称、地址、价格、充电桩总数和营业时间。
 * 组件设计采用卡片形式，点击后跳转到地图页面。
 *
 * @param name 充电站名称
 * @param address 充电站地址
 * @param distance 距离信息
 * @param price 充电价格，每度电的费用
 * @param totalSpots 总充电桩数量
 * @param availableSpots 可用充电桩数量
 * @param businessHours 营业时间
 * @param location 位置坐标，格式为"经度,纬度"
 * @param modifier Jetpack Compose修饰符，用于调整组件的尺寸、位置、外边距等
 */
@Composable
fun ChargeStationItem(
    name: String,
    address: String,
    distance: String,
    price: String,
    totalSpots: Int,
    availableSpots: Int,
    businessHours: String,
    location: String,
    modifier: Modifier = Modifier
) {
    val longitude = location.split(",")[0].toDouble()
    // The second field is the latitude, which is 39.916527 in the same example. A string with no
    // comma has no index 1 and throws. Any fields after the second are ignored.
    val latitude = location.split(",")[1].toDouble()

    // 定义充电站卡片的形状，使用圆角矩形
    val cornerShape = RoundedCornerShape(10.dp)

    // 定义卡片的修饰符，包括可点击事件
    val surfaceModifier = modifier
        .fillMaxWidth()
        .clickable {
            // 使用 navController 导航到地图页面，携带经度和纬度参数
            MyApplication.navController?.navigate(
                AppDestination.MapNav.createRoute(longitude, latitude)
            )
        }

    // 卡片容器，采用圆角矩形，成为充电站信息的外层组件
    Surface(modifier = surfaceModifier, shape = cornerShape) {
        // 列容器，垂直布局，放置充电站的详细信息
        Column(
            modifier = Modifier.padding(16.dp), // 添加内边距
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 第一行，显示名称和充电费用，使得它们水平对齐
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 显示充电站名称
                Text(
                    text = name,
                    style = Typography.large,
                    fontWeight = FontWeight.W600
                )

                // 显示充电费用
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom,
                ) {
                    // The price string is shown exactly as given with a yuan sign in front, so
                    // "2.5" renders as ¥2.5. No number formatting or rounding is applied.
                    Text(
                        text = "¥$price",
                        color = ColorSchema.error,
                        fontWeight = FontWeight.W600,
                        style = Typography.navTitle
                    )

                    // The unit label sits in a bottom-aligned row next to the larger price text.
                    // It is nudged up by one dp so it lines up visually with the price.
                    Text(
                        text = "/度",
                        color = ColorSchema.textDisabled2,
                        modifier = Modifier.offset(0.dp, (-1).dp),
                        style = Typography.small
                    )
                }
            }

            // 间隔
            Spacer(modifier = Modifier.height(12.dp))

            // 显示地址信息
            AddressText(address = address, location = location)

            // 间隔
            Spacer(modifier = Modifier.height(10.dp))

            // 第二行，显示充电桩总数和营业时间
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 显示充电桩总数
                Surface(
                    modifier = Modifier.height(26.dp),
                    shape = RoundedCornerShape(6.dp),
                    color = ColorSchema.surfaceMini,
                ) {
                    // The Box centres the text vertically inside the fixed 26dp chip height. Only
                    // horizontal padding is added, so the chip's width follows the length of the
                    // text.
                    Box(
                        modifier = Modifier.padding(horizontal = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Only the bare total is shown, for example 10, with no label or unit
                        // beside it.
                        Text(
                            text = "$totalSpots",
                            style = Typography.small
                        )
                    }
                }

                // 显示营业时间
                Surface(
                    modifier = Modifier.height(26.dp),
                    shape = RoundedCornerShape(6.dp),
                    color = ColorSchema.surfaceMini,
                ) {
                    // This uses the same chip layout as the spot count, so both chips share
                    // height, corner radius and background colour.
                    Box(
                        modifier = Modifier.padding(horizontal = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The business hours are displayed verbatim, for example 08:00-22:00, with
                        // no parsing or validation.
                        Text(
                            text = businessHours,
                            style = Typography.small
                        )
                    }
                }
            }
        }
    }
}

/**
 * 充电站列表项预览
 *
 * 用于在 Android Studio 的预览工具中展示充电站列表项组件的效果。
 */
@Preview
@Composable
private fun ChargeStationItemPreview() {
    // Wrapping the card in DriverAssistantTheme lets the preview render it under the app's theme
    // rather than the default one.
    DriverAssistantTheme {
        // The sample location is a valid "longitude,latitude" pair. The card parses it during
        // composition, so a malformed value here would make the preview fail.
        ChargeStationItem(
            name = "充电站名称",
            address = "充电站地址",
            distance = "1.2",
            price = "2.5",
            totalSpots = 10,
            availableSpots = 5,
            businessHours = "08:00-22:00",
            location = "116.397128,39.916527"
        )
    }
}

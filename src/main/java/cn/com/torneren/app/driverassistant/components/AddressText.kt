/*
 * Renders an address line in Compose. When a "lon,lat" location is given, it appends a clickable
 * inline chip with an icon and a distance that opens the map route; otherwise it shows plain text.
 * The distance comes from the stored current location through getDistance. It is shown in metres
 * below 1000 and in kilometres otherwise. The chip's placeholder width is measured before layout
 * so the inline slot fits the icon, the spacing and the distance label. AddressContent places this
 * text beside an icon whose click handler is built by AmapNavigateViewShowNavDialog from the
 * shared openNavApp state.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.getDistance

/**
 * 带地点和导航图标的文本组件
 *
 * 用于显示地址信息，根据是否提供经纬度显示不同样式：
 * - 提供经纬度：显示可点击的导航图标和距离
 * - 未提供经纬度：显示普通地址文本
 *
 * 功能特点：
 * - 动态计算内联内容的宽度
 * - 自动计算并显示距离（米或公里）
 * - 支持点击跳转到地图页面
 * - 支持内联内容动态渲染
 *
 * @param style 文字样式，默认为 Typography.small
 * @param address 地址文本
 * @param location 经纬度字符串（格式：经度,纬度），用于显示导航图标和计算距离，为空则显示普通文本
 */
@Composable
fun AddressText(style: TextStyle = Typography.small, address: String, location: String? = null) {
    if (!location.isNullOrEmpty()) {
        /**
         * 位置的经纬度
         */
        val lon = location.split(",")[0].toDouble()
        val lat = location.split(",")[1].toDouble()
        /**
         * 当前位置
         */
        val currentLocation = KeyValue.get(KeyConstants.CURRENT_LOCATION.value)
        /**
         * 距离值字符串
         */
        var distanceStr = "0.0 km"
        // The distance is computed only for exactly two parts and a stored current location;
        // otherwise the label stays "0.0 km".
        if (!currentLocation.isNullOrEmpty() && location.split(",").size == 2) {
            // getDistance receives the destination in swapped "lat,lon" order, so
            // "116.397128,39.916527" is passed as "39.916527,116.397128".
            val distance = getDistance(currentLocation, location.split(",")[1] + "," + location.split(",")[0])
            // For example, 850 prints as "850 m" using the value's own string form, and 2360
            // becomes "%.1f" of 2.36, which is "2.4 km".
            if (distance < 1000) {
                // 小于1公里显示米为单位
                distanceStr = "${distance} m"
            } else {
                // 大于等于1公里显示公里为单位
                distanceStr = "%.1f km".format(distance / 1000f)
            }
        }
        // Placeholder needs a fixed width, so the label is measured up front with the same style.
        // The width is the 16dp icon plus 6dp, which matches the 4dp and 2dp spacers below, plus
        // the text width, converted from px to sp. At density 2 with a 60px label, that is
        // 32+12+60=104px, or 52sp at font scale 1.
        val textMeasurer = rememberTextMeasurer()
        val density = LocalDensity.current
        /**
         * 内联内容的宽度
         */
        val inlineWidth = with(density) {
            // 图标宽度+间距+文字宽度
            (16.dp.toPx() + 6.dp.toPx() + textMeasurer.measure(distanceStr, style).size.width).toSp()
        }
        /**
         * 定义内联内容
         */
        val inlineContent = "locationWithDistance"
        /**
         * 构建带内联内容的 AnnotatedString
         */
        val annotatedString = buildAnnotatedString {
            // The address is followed by a primary-coloured span holding the placeholder. The id
            // "locationWithDistance" ties it to the inlineContent map below, and "[icon+distance]"
            // stands in for it in the string.
            append(address)
            withStyle(
                SpanStyle(
                    color = ColorSchema.primary,
                    baselineShift = BaselineShift.None,
                )
            ) {
                // 使用内联内容占位符
                appendInlineContent(inlineContent, "[icon+distance]")
            }
        }
        // The map key must equal the id passed to appendInlineContent, or the chip is not drawn.
        // The 16sp-high slot is centred on the text line.
        Text(
            text = annotatedString,
            color = ColorSchema.textSecondary,
            style = style,
            inlineContent = mapOf(
                inlineContent to InlineTextContent(
                    Placeholder(
                        width = inlineWidth,
                        height = 16.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                    )
                ) {
                    // Only the chip reacts to clicks. A click navigates to MapNav with the parsed
                    // lon and lat, but only when MyApplication.navController is non-null.
                    Row(
                        modifier = Modifier
                            .wrapContentWidth()
                            .clickable {
                                MyApplication.navController?.navigate(
                                    AppDestination.MapNav.createRoute(lon, lat)
                                )
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // 占位元素
                        Spacer(modifier = Modifier.width(4.dp))
                        // The offset draws the icon 1dp higher without changing its 16dp layout
                        // size, so the measured width still holds.
                        Icon(
                            painter = painterResource(R.drawable.location_small),
                            contentDescription = null,
                            modifier = Modifier
                                .size(16.dp)
                                .offset(y = (-1).dp),
                            tint = ColorSchema.primary,
                        )
                        Spacer(modifier = Modifier.width(2.dp))
                        // The same style as the measurement keeps the rendered label within the
                        // computed placeholder width.
                        Text(
                            text = distanceStr,
                            color = ColorSchema.primary,
                            style = style,
                        )
                    }
                }
            )
        )
    } else {
        // Without a location there is no chip or distance, only the secondary-coloured address.
        Text(
            text = address,
            color = ColorSchema.textSecondary,
            style = style,
        )
    }
}

/**
 * 导航页底部地址栏：目的地地址和导航按钮
 *
 * @param openNavApp 点击导航按钮时置为 true，打开导航应用选择面板
 * @param address 目的地地址文本
 */
@Composable
fun AddressContent(openNavApp: MutableState<Boolean>, address: MutableState<String>) {
    // The row fills its parent with 20dp side padding and keeps the address and the icon at
    // opposite ends.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the address whatever width the 16dp spacer and 40dp icon leave, so long
        // addresses wrap instead of pushing the icon out.
        Box(modifier = Modifier.weight(1f)) {
            // No location is passed here, so AddressText always takes its plain-text branch.
            AddressText(style = Typography.label, address = address.value)
        }
        Spacer(modifier = Modifier.width(16.dp))
        // The click handler is whatever AmapNavigateViewShowNavDialog returns for openNavApp.
        // Color.Unspecified keeps the drawable's own colours.
        Icon(
            painter = painterResource(R.drawable.map_nav_go),
            contentDescription = "导航",
            modifier = Modifier
                .size(40.dp)
                .clickable(onClick = AmapNavigateViewShowNavDialog(openNavApp)),
            tint = Color.Unspecified,
        )
    }
}

/**
 * Previews the chip branch with a sample address and a "lon,lat" location.
 */
@Preview(showBackground = true)
@Composable
fun AddressTextPreview() {
    DriverAssistantTheme {
        AddressText(
            address = "示例市示例路1号",
            location = "116.397128,39.916527"
        )
    }
}

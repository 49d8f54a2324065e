/*
 * Draws a rounded summary card of three order totals over a cropped background image: the waybill
 * count, the loaded weight and the unloaded weight, both in tonnes. OrderStatistics lays out the
 * card and hands each figure to OrderStatItem, which stacks the value above its label. The two
 * weights are turned into text with the shared format helper before they are shown.
 */
package cn.com.torneren.app.driverassistant.ui.page.my.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.format

/**
 * 运单统计：运单数、总重量、实卸量（OrderStat 的三项），画在 stat_bg 上
 */
@Composable
fun OrderStatistics(
    taskCounts: Int,
    sumLoadedWeight: Float,
    sumUnloadedWeight: Float,
    modifier: Modifier = Modifier
) {
    // The clip comes after the padding, so the 10dp rounded corners apply to the inset card, and
    // the background image is cut to those corners too.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(10.dp))
    ) {
        // matchParentSize gives the image the Box's size without adding to it, so the Row of
        // figures sets the card's height and Crop fills that area.
        Image(
            painter = painterResource(R.drawable.stat_bg),
            contentDescription = "Stat Background",
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The count is shown as a plain integer, while each weight goes through format with 2
            // before display.
            OrderStatItem("运单数", "$taskCounts")
            OrderStatItem("总重量(吨)", sumLoadedWeight.format(2))
            OrderStatItem("实卸量(吨)", sumUnloadedWeight.format(2))
        }
    }
}

@Composable
private fun OrderStatItem(label: String, value: String) {
    // Puts the value above its label with a 4dp gap, both centred in their column; the caller's
    // SpaceAround spreads the three columns evenly across the card.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = value,
            color = ColorSchema.textWhiteContent,
            fontWeight = FontWeight.Bold,
            style = Typography.title
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = label,
            color = ColorSchema.textWhiteLabel,
            style = Typography.small
        )
    }
}

@Preview
@Composable
fun OrderStatisticsPreview() {
    DriverAssistantTheme {
        // Sample figures: 12 orders, with loaded and unloaded weights one hundredth of a tonne
        // apart.
        OrderStatistics(12, 136.54f, 136.53f)
    }
}

/*
 * Previews one charging-station row with sample Chinese name and address text, a distance, a
 * price, spot counts, business hours and a no-op click.
 */
package cn.com.torneren.app.driverassistant.ui.page.charge.components

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
private fun ChargeStationItemPreview() {
    // The unnamed string is accepted only because it sits in its own parameter position, as Kotlin
    // requires after named arguments.
    ChargeStationItem(
        name = "重庆西站补能站",
        address = "重庆市沙坪坝区西永大道19号谷谷领106号",
        distance = "3.6km",
        price = "1.05",
        totalSpots = 10,
        availableSpots = 6,
        businessHours = "10:00-22:00",
        "118.934756,42.278425",
        modifier = Modifier.clickable(onClick = {})
    )
}

/*
 * Draws an 88dp battery-preheat button whose look follows isHeating: while heating it shows the
 * heating background and a warning-tinted icon, otherwise the plain background and a white icon.
 * Because it reads isHeating.value, Compose redraws the button whenever that state flips. It sets
 * no click handler itself, so any behaviour must come through the modifier the caller passes in.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema

@Composable
private fun BatteryPreheatHeatButton(modifier: Modifier, isHeating: MutableState<Boolean>) {
    // The theme background colour sits behind the artwork, filling the 88dp area.
    Surface(modifier = modifier.size(88.dp), color = MaterialTheme.colorScheme.background) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Drawn first, so the icon after it paints on top; both share the same centered box.
            Image(
                painter = painterResource(
                    id = if (isHeating.value) R.drawable.heating_bg else R.drawable.heat_bg
                ),
                contentDescription = "heat bg",
                modifier = Modifier.size(88.dp)
            )
            // A 44dp icon, half the button's width, moved 3dp above center.
            Icon(
                painter = painterResource(id = R.drawable.battery_preheat),
                contentDescription = "电池预热图标",
                modifier = Modifier
                    .size(44.dp)
                    .offset(y = -3.dp),
                tint = if (isHeating.value) ColorSchema.warning else Color.White
            )
        }
    }
}

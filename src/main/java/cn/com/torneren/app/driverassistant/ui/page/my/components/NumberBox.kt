/*
 * Draws a fixed 48 by 48 dp rounded tile with one optional number centred in it and a border
 * colour that shows whether it is selected, plus a preview that renders it inside the app theme.
 */
package cn.com.torneren.app.driverassistant.ui.page.my.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme

@Composable
fun NumberBox(
    // 数字
    number: Int? = null,

    // 是否选中（选中时显示主色的边框）
    selected: Boolean = false,

    modifier: Modifier = Modifier
) {
    // The caller's modifier is kept, and the 48 dp size is chained after it. The fill uses the
    // Material theme's background colour, while the border and text colours come from ColorSchema.
    Surface(
        modifier = modifier
            .size(48.dp, 48.dp),
        shape = RoundedCornerShape(10.dp),
        color = MaterialTheme.colorScheme.background,
        border = BorderStroke(
            width = 1.dp,
            color = if (selected) {
                // A selected tile gets the primary border colour, and an unselected one gets the
                // surface border colour.
                ColorSchema.primary
            } else {
                ColorSchema.surfaceBorder
            }
        )
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null number shows as an empty string, so the tile keeps its size and border but
            // shows no digit.
            Text(
                text = number?.toString() ?: "",
                style = TextStyle(
                    color = ColorSchema.textPrimary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.W600,
                    lineHeight = 24.sp
                )
            )
        }
    }
}

@Preview(
    showBackground = true,
)
@Composable
fun NumberBoxPreview() {
    DriverAssistantTheme {
        Box(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {
            // This uses the default arguments, so the preview shows an empty, unselected tile.
            NumberBox()
        }
    }
}

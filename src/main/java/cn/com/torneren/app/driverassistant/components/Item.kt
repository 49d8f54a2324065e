/*
 * Simple text item: Font bundles a size and a colour, and Item places one Text in a Column. A size
 * set through the caller's modifier then controls the box while the text stays vertically centred.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema

/**
 * Text size in sp and colour for an Item.
 */
data class Font(
    val size: Int = 14,
    val color: Color = ColorSchema.textPrimary,
)

/**
 * One line of text in the given font, centred vertically in the space it is given and aligned
 * horizontally by alignBody.
 */
@Composable
fun Item(
    text: String,
    font: Font = Font(),
    modifier: Modifier = Modifier,
    alignBody: Alignment.Horizontal = Alignment.Start,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = alignBody,
    ) {
        // The size is in whole sp, so Font() gives 14sp in the primary text colour.
        Text(
            text = text,
            fontSize = font.size.sp,
            color = font.color,
        )
    }
}

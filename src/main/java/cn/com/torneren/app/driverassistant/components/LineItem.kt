/*
 * Draws one settings-style row: an icon and a label on the left, an optional value text and a
 * chevron on the right, and a thin divider below. The right side takes the larger share of the
 * width. It reacts to taps only when a click handler is passed, and that same check decides
 * whether the chevron is drawn. A preview wraps one sample row in the app theme.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography

/**
 * rightText defaults to empty, so without it the right side shows only the chevron when onClick is
 * set, or nothing at all.
 */
@Composable
fun LineItem(
    @DrawableRes iconId: Int,
    leftText: String,
    rightText: String = "",
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 3.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weights 0.4 and 0.6 split the row's width after its 3dp side padding; for example,
            // 300dp of width gives 120dp to the label side and 180dp to the value side.
            Row(
                modifier = Modifier
                    .weight(0.4f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(iconId),
                    contentDescription = "Location Go Image",
                    modifier = Modifier.size(20.dp, 20.dp),
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = leftText,
                    fontWeight = FontWeight.W500,
                    style = Typography.label,
                )
            }
            // Only this right-hand area is the tap target, and with a null onClick the clickable
            // is disabled, so taps there do nothing.
            Row(
                modifier = Modifier.weight(0.6f).clickable(
                    enabled = onClick != null
                ) {
                    // The safe call is still needed because onClick is a nullable type, even
                    // though the handler only runs while enabled.
                    onClick?.invoke()
                },
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Offset shifts the drawn text 2dp left and 0.5dp down without changing the space
                // it takes in the layout.
                Text(
                    text = rightText,
                    modifier = Modifier.offset(x = -(2).dp, y = 0.5.dp),
                    color = ColorSchema.textDisabled2,
                    style = Typography.label
                )
                // The chevron appears only for rows that have a handler, so it marks which rows
                // can be tapped.
                if (onClick != null)
                    Icon(
                        painter = painterResource(R.drawable.right_small),
                        contentDescription = "nav_go",
                        modifier = Modifier.size(16.dp),
                        tint = Color.Unspecified,
                    )
            }
        }
        // Because the 16dp top padding sits inside the width and clip, the 1.2dp line is drawn
        // 16dp below the content row.
        Divider(
            modifier = Modifier
                .clip(RoundedCornerShape(2.dp))
                .fillMaxWidth()
                .padding(top = 16.dp)
                .height(1.2.dp),
            color = ColorSchema.line
        )
    }
}


@Composable
@Preview
fun LineItemPreview() {
    // The preview passes an empty onClick so that the chevron and the tap area are shown.
    DriverAssistantTheme {
        LineItem(
            iconId = R.drawable.lc_title_overspeed,
            leftText = "超速报警",
            onClick = {

            },
            rightText = "test"
        )
    }
}

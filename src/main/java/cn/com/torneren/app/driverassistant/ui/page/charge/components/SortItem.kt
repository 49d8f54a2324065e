/*
 * Draws one tappable sort option: a label followed by a small arrow, both colored by whether the
 * option is selected, with the arrow turned by the sort direction. The caller holds the selected
 * and ascending state and changes it in onClick; the item keeps no state of its own.
 */
package cn.com.torneren.app.driverassistant.ui.page.charge.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography

@Composable
fun SortItem(
    text: String,
    selected: Boolean,
    isAscending: Boolean,
    onClick: () -> Unit,
) {
    // Clip comes before clickable so the press ripple stays inside the rounded corners, and
    // padding comes after so the padded area is tappable too.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = if (selected) ColorSchema.primary else ColorSchema.textSecondary,
            style = Typography.small
        )
        Spacer(modifier = Modifier.width(2.dp))
        // The drawable shows unrotated when ascending and flipped 180 degrees when descending;
        // unselected items still show their arrow, only dimmed.
        Icon(
            painter = painterResource(id = R.drawable.down),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .rotate(if (isAscending) 0f else 180f),
            tint = if (selected) ColorSchema.primary else ColorSchema.textDisabled2
        )
    }
}

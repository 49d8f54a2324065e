/*
 * Icon content for the settings button on MyPage. It is stored as a composable lambda so
 * IconButton can take it directly as its content parameter. Its contentDescription is the text
 * that accessibility services read for the button.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.R

/**
 * Color.Unspecified draws the drawable in its own colors rather than tinting it; the icon is
 * always 24dp square.
 */
internal val MyPageSettingIcon = @Composable {
    Icon(
        painter = painterResource(id = R.drawable.setting),
        contentDescription = "Location Go Image",
        modifier = Modifier.size(24.dp),
        tint = Color.Unspecified
    )
}

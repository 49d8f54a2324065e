/*
 * Draws a fixed-size navigation bar with a back button at the left, a title centered from a string
 * resource, and an optional right-hand slot. A back tap runs the caller's handler if there is one,
 * otherwise it pops the app-wide nav controller. The right slot is only drawn when content is
 * given, and only reacts to taps when a handler is also given.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.common.STANDARD_SIZE_SCREEN_WIDTH
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography

@Composable
fun TopNav(
    @StringRes titleId: Int,
    modifier: Modifier = Modifier,
    onClickBack: (() -> Unit)? = null,
    rightContent: (@Composable () -> Unit)? = null,
    onClickRight: (() -> Unit)? = null,
) {
    // All children are aligned inside this one box, so the title centers on the full bar width no
    // matter how wide the side boxes are.
    Box(
        modifier = modifier
            .size(width = STANDARD_SIZE_SCREEN_WIDTH.dp, height = 50.dp),
    ) {
        // 返回按钮
        Box(
            modifier = Modifier
                .size(width = 40.dp, height = 50.dp)
                .align(Alignment.CenterStart)
                .clickable {
                    // A caller-supplied handler replaces the default pop; if navController is null
                    // the ?. call skips the pop and the tap does nothing.
                    if (onClickBack != null) {
                        onClickBack()
                    } else {
                        MyApplication.navController?.popBackStack()
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            // Color.Unspecified leaves the drawable's own colors untinted.
            Icon(
                painter = painterResource(id = R.drawable.nav_back),
                contentDescription = stringResource(R.string.nav_back),
                modifier = Modifier
                    .size(width = 12.dp, height = 20.dp),
                tint = Color.Unspecified,
            )
        }
        // 标题
        Text(
            text = stringResource(id = titleId),
            modifier = Modifier
                .align(Alignment.Center),
            style = Typography.navTitle,
        )

        // With no rightContent, the right box is never drawn at all, even if onClickRight is set.
        if (rightContent != null) {
            // Padding comes after size, so the content ends 16dp inside the 80dp box's right edge.
            Box(
                modifier = Modifier
                    .size(width = 80.dp, height = 50.dp)
                    .align(Alignment.CenterEnd)
                    .padding(end = 16.dp)
                    .clickable(enabled = onClickRight != null) {
                        // If onClickRight is null, clickable is disabled, so this lambda does not
                        // run on a tap.
                        onClickRight?.invoke()
                    },
                contentAlignment = Alignment.CenterEnd,
            ) {
                rightContent()
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun TopNavPreview() {
    DriverAssistantTheme {
        // Uses the defaults only: tapping back pops the nav controller, and there is no right
        // slot.
        TopNav(R.string.app_name)
    }
}

/*
 * Static page with a top navigation bar and an empty-state illustration captioned 暂无消息. It takes
 * no message data, so this empty state is the only content it renders. ConstraintLayout places
 * TopNav below the status bar through StatusBarConstraint, then hangs the empty-state column 80 dp
 * under the nav bar.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.pixelToDp

/**
 * 消息列表。The app has no source of messages yet, so the page shows its empty state.
 */
@Composable
fun MessageListPage(navController: NavHostController) {
    ConstraintLayout(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        // Insets are reported in pixels; pixelToDp converts the top status-bar inset so
        // StatusBarConstraint can offset TopNav by it. It is read inside the layout scope, so it
        // is recomputed whenever that scope recomposes.
        val statusBarHeight = WindowInsets.statusBars.getTop(LocalDensity.current).pixelToDp()
        // One reference per constrained child; only these two are linked in this layout.
        val (topNav, emptyContent) = createRefs()

        TopNav(
            R.string.nav_messages,
            modifier = Modifier.constrainAs(topNav, StatusBarConstraint(statusBarHeight))
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(emptyContent) {
                    // Only the top edge is constrained; width comes from fillMaxWidth, and the
                    // children are centered by the column's horizontal alignment.
                    top.linkTo(topNav.bottom, 80.dp)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                modifier = Modifier.size(200.dp),
                painter = painterResource(id = R.drawable.msg_empty),
                contentDescription = "empty list"
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "暂无消息",
                color = ColorSchema.textDisabled2,
                style = Typography.small
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun MessageListPagePreview() {
    // The app theme wrapper makes MaterialTheme colors and Typography in the preview match the
    // running app.
    DriverAssistantTheme {
        MessageListPagePreviewContent()
    }
}

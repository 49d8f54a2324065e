/*
 * Compose screen listing the vehicle conditions required before using the one-key diagnosis
 * feature. A ConstraintLayout places a top navigation bar just below the system status bar, then
 * anchors a column of instruction text beneath that bar. The text is an intro line followed by two
 * numbered conditions: powered on, in P, handbrake on and speed 0, and not charging.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.pixelToDp

private const val TAG = "DiagnosisHelpPage"

@Composable
fun DiagnosisHelpPage(navController: NavHostController) {
    ConstraintLayout(Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)) {
        val context = LocalContext.current
        // The status-bar top inset is read in pixels for the current density and passed through
        // pixelToDp. Its result is the top margin for the nav bar, so the bar sits below the
        // status bar rather than under it.
        val statusBarH = WindowInsets.statusBars.getTop(LocalDensity.current).pixelToDp()
        val screenH = LocalContext.current.resources.displayMetrics.heightPixels
        val screenDensity = LocalDensity.current.density

        // Both references must be bound with constrainAs exactly once, which is done for the nav
        // bar and the text column below.
        val (topNav, title) = createRefs()

        TopNav(R.string.nav_warning,
            modifier = Modifier.constrainAs(topNav) {
                absoluteLeft.linkTo(parent.absoluteLeft, 0.dp)
                top.linkTo(parent.top, margin = statusBarH)
            })

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .constrainAs(title) {
                    // The column's top links to the nav bar's bottom, so it moves down with the
                    // bar when the status-bar margin changes.
                    top.linkTo(topNav.bottom, 16.dp)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The intro line uses the secondary text color and a 16dp gap. The numbered items
            // below use the default color and only an 8dp gap between them.
            Text(
                "在您使用\"一键诊断\"功能之前，请先确保车辆处于以下状态：",
                modifier = Modifier.padding(bottom = 16.dp),
                color = ColorSchema.textSecondary,
                style = Typography.label
            )
            Text(text = "1、车辆处于上电状态，挂P档、拉手刹、速度为0；",
                style = Typography.label, modifier = Modifier.padding(bottom = 8.dp))
            Text(text = "2、车辆不能进行充电操作或者充电状态；",
                style = Typography.label)
        }
    }
}

@Preview(showBackground = true)
@Composable
fun DiagnosisHelpPagePreview() {
    // The theme wrapper is needed so MaterialTheme.colorScheme resolves the background color in
    // the preview.
    DriverAssistantTheme {
        DiagnosisHelpPage(rememberNavController())
    }
}

package cn.com.torneren.app.driverassistant.ui.page.mission

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.utils.pixelToDp

/**
 * 任务详情页。
 */
@Composable
fun MissionDetailPage(navController: NavHostController) {
  ConstraintLayout(
      modifier = Modifier.background(MaterialTheme.colorScheme.background).fillMaxSize()) {
        // The inset is read in pixels for the current density and converted, so the nav bar's top
        // margin matches the status bar height on each device and orientation.
        val statusBarHeight = WindowInsets.statusBars.getTop(LocalDensity.current).pixelToDp()
        // The panels form a top-to-bottom chain, each linked to the bottom of the one above, so
        // removing or reordering one means relinking the panel after it.
        val (topNav, baseInfo, loadedInfo, bottomInfo) = createRefs()
        // 顶部导航放在状态栏下方
        TopNav(R.string.nav_mission_detail, Modifier.constrainAs(topNav) {
          absoluteLeft.linkTo(parent.absoluteLeft, 0.dp)
          top.linkTo(parent.top, statusBarHeight)
        })

        // Only the top is constrained. Width comes from fillMaxWidth, with 16dp padding on each
        // side, and the two panels below follow the same pattern.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .constrainAs(baseInfo) { top.linkTo(topNav.bottom, 6.dp) },
            shape = RoundedCornerShape(10.dp)) {
              MissionOrderBaseInfoPanel()
            }

        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .constrainAs(loadedInfo) { top.linkTo(baseInfo.bottom, 16.dp) },
            shape = RoundedCornerShape(10.dp)) {
              MissionOrderLoadedInfoPanel()
            }

        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .constrainAs(bottomInfo) { top.linkTo(loadedInfo.bottom, 16.dp) },
            shape = RoundedCornerShape(10.dp)) {
              MissionOrderBottomInfoPanel()
            }
      }
}

@PreviewScreenSizes
@Composable
fun MissionDetailPagePreview() {
  DriverAssistantTheme {
    // This controller has no graph set and only serves to render the layout in the preview.
    MissionDetailPage(navController = NavHostController(LocalContext.current))
  }
}

/*
 * Shows the detail screen for one mission. The mission id is read once from the navigation
 * arguments, a fetch is started, and the collected mission list is searched for the entry whose
 * job id matches. Three rounded cards are stacked below the top navigation bar. Each card stays
 * empty while no mission is matched, so the layout appears before the data arrives.
 */
package cn.com.torneren.app.driverassistant.ui.page.mission

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.api.Mission
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.ui.page.my.components.OrderInfoItem
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.MissionViewModel

/**
 * 任务详情页。
 */
@Composable
fun MissionDetailPage(navController: NavHostController, model: MissionViewModel = hiltViewModel()) {
  // 路由参数 missionId 是任务所属工单的 id（MissionList 的任务卡片以 job.id 跳转），进入页面时读取一次。
  val missionId = remember {
    // A missing or non-numeric argument becomes null instead of throwing, so the lookup below then
    // compares job ids against null.
    navController.currentBackStackEntry?.arguments?.getString("missionId")?.toLongOrNull()
  }
  // The Unit key runs the fetch once when the page enters composition, not on every recomposition.
  // Results arrive only through the missions flow.
  LaunchedEffect(Unit) { model.fetchMission() }
  // Each new list emitted by the flow triggers a recomposition, which repeats the lookup below.
  val missions by model.missions.collectAsState()
  // The result is null until the fetch delivers a matching job. If several entries share the id,
  // the first one wins.
  val mission = missions.firstOrNull { it.job.id == missionId }
  ConstraintLayout(
      modifier = Modifier.background(MaterialTheme.colorScheme.background).fillMaxSize()) {
        // The status bar inset is read in pixels and converted with pixelToDp so it can serve as
        // the top margin of the navigation bar.
        val statusBarHeight = WindowInsets.statusBars.getTop(LocalDensity.current).pixelToDp()
        val (topNav, baseInfo, loadedInfo, bottomInfo) = createRefs()
        // 顶部导航放在状态栏下方
        TopNav(R.string.nav_mission_detail, Modifier.constrainAs(topNav) {
          absoluteLeft.linkTo(parent.absoluteLeft, 0.dp)
          top.linkTo(parent.top, statusBarHeight)
        })

        // The cards form a chain: this one sits 6dp below the navigation bar, and each later card
        // sits 16dp below the previous one. Reordering the cards means relinking their
        // constraints.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .constrainAs(baseInfo) { top.linkTo(topNav.bottom, 6.dp) },
            shape = RoundedCornerShape(10.dp)) {
              // While the mission is null, only an empty rounded card is drawn.
              mission?.let { MissionOrderBaseInfoPanel(it) }
            }

        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .constrainAs(loadedInfo) { top.linkTo(baseInfo.bottom, 16.dp) },
            shape = RoundedCornerShape(10.dp)) {
              mission?.let { MissionOrderLoadedInfoPanel(it) }
            }

        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .constrainAs(bottomInfo) { top.linkTo(loadedInfo.bottom, 16.dp) },
            shape = RoundedCornerShape(10.dp)) {
              mission?.let { MissionOrderBottomInfoPanel(it) }
            }
      }
}

/**
 * 基本信息：运单、货物与装卸地，对应订单详情的头部卡片。
 */
@Composable
fun MissionOrderBaseInfoPanel(mission: Mission) {
  Column(
      modifier = Modifier.padding(16.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start) {
        // A missing task shows an empty string rather than "null".
        OrderInfoItem("运单编号", mission.task?.id?.toString() ?: "")
        OrderInfoItem("货物名称", mission.cargo.name)
        OrderInfoItem("装货地", mission.loadedAddress.alias)
        OrderInfoItem("装货地址", mission.loadedAddress.address)
        OrderInfoItem("卸货地址", mission.unloadedAddress.address)
        OrderInfoItem("卸货地", mission.unloadedAddress.alias)
      }
}

/**
 * 装货信息，对应订单详情的装货卡片；任务数据不带装货时间和单据。
 */
@Composable
fun MissionOrderLoadedInfoPanel(mission: Mission) {
  Column(modifier = Modifier.padding(16.dp)) {
    Text(
        text = "装货信息",
        modifier = Modifier.padding(bottom = 10.dp),
        fontWeight = FontWeight.W600,
        style = Typography.title)
    // The default locale formats the value to two decimals, for example 12.5 becomes "12.50". A
    // missing task or weight shows "0.00".
    OrderInfoItem("装货重量 (吨)", "%.2f".format(mission.task?.loadedWeight ?: 0f))
  }
}

/**
 * 卸货信息，对应订单详情的卸货卡片。
 */
@Composable
fun MissionOrderBottomInfoPanel(mission: Mission) {
  Column(modifier = Modifier.padding(16.dp)) {
    Text(
        text = "卸货信息",
        modifier = Modifier.padding(bottom = 10.dp),
        fontWeight = FontWeight.W600,
        style = Typography.title)
    // This follows the same formatting and "0.00" fallback as the loaded weight.
    OrderInfoItem("卸货重量 (吨)", "%.2f".format(mission.task?.unloadedWeight ?: 0f))
  }
}

@PreviewScreenSizes
@Composable
fun MissionDetailPagePreview() {
  DriverAssistantTheme {
    // The fresh controller has no back stack entry, so missionId is null and the cards render
    // empty.
    MissionDetailPage(navController = NavHostController(LocalContext.current))
  }
}

/*
 * Draws a five-tab bottom navigation bar whose highlighted tab comes from the selectId held in
 * BottomNavViewModel. BottomNav reads that id and renders one BottomNavItem per tab, passing a
 * selected or dimmed icon and a selected flag. A click navigates to the tab's AppDestination
 * route, then stores the tab's index so the bar redraws with the new highlight. BottomNavItem only
 * displays what it is given and holds no state.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.common.STANDARD_BOTTOM_NAV_HEIGHT
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.vm.BottomNavViewModel

/**
 * 底部导航组件
 * @param navController 控制器
 */
@Composable
fun BottomNav(navController: NavController) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the selected
    // tab is kept across recompositions instead of resetting to its initial value.
    val navViewModel: BottomNavViewModel = viewModel()
    // collectAsState subscribes to the view model's state, so every setSelectId call recomposes
    // the bar with the new index.
    val navStat by navViewModel.state.collectAsState()

    // 导航console
    BottomAppBar(
        modifier = Modifier
            .height(STANDARD_BOTTOM_NAV_HEIGHT.dp)
            .border(width = 1.dp, color = ColorSchema.surface)
            .fillMaxWidth(), containerColor = ColorSchema.white) {
        // Each item gets weight(1f), so the five tabs split the row width equally.
        Row(
            horizontalArrangement = Arrangement.SpaceAround,//让Row内部容器留白
            verticalAlignment = Alignment.CenterVertically//垂直居中布局
        ) {
            // Tabs are indexed 0 to 4 from left to right. For example, with selectId == 0 this tab
            // shows nav_misson and primary-coloured text, while the other four show their "_d"
            // icons and textDisabled text. An id outside 0..4 leaves every tab unselected. Each
            // click navigates first and then records the index.
            BottomNavItem(if(navStat.selectId == 0) R.drawable.nav_misson else R.drawable.nav_mission_d, R.string.nav_mission, navStat.selectId == 0, Modifier.weight(1f).clickable {
                navController.navigate(route = AppDestination.Mission.route)
                navViewModel.setSelectId(0)
            })
            BottomNavItem(if(navStat.selectId == 1)R.drawable.nav_vehicle else R.drawable.nav_vehicle_d, R.string.nav_vehicle, navStat.selectId == 1, Modifier.weight(1f).clickable {
                navController.navigate(route = AppDestination.Vehicle.route)
                navViewModel.setSelectId(1)
            })
            BottomNavItem(if(navStat.selectId == 2)R.drawable.nav_charge else R.drawable.nav_charge_d, R.string.nav_charge, navStat.selectId == 2, Modifier.weight(1f).clickable {
                navController.navigate(route = AppDestination.Charge.route)
                navViewModel.setSelectId(2)
            })
            BottomNavItem(if(navStat.selectId == 3)R.drawable.nav_mall else R.drawable.nav_mall_d, R.string.nav_mall, navStat.selectId == 3, Modifier.weight(1f).clickable {
                navController.navigate(route = AppDestination.Goods.route)
                navViewModel.setSelectId(3)
            })
            BottomNavItem(if(navStat.selectId == 4)R.drawable.nav_my else R.drawable.nav_my_d, R.string.nav_my, navStat.selectId == 4, Modifier.weight(1f).clickable {
                navController.navigate(route = AppDestination.My.route)
                navViewModel.setSelectId(4)
            })
        }
    }
}

/**
 * 底部导航组件item
 * @param iconId 图标资源Id
 * @param nameId 名字资源Id
 * @param selected 是否选中
 */
@Composable
fun BottomNavItem(iconId: Int, nameId: Int, selected: Boolean, modifier: Modifier = Modifier) {
    // 竖向子控件从上到下
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center) {
        // The resolved name serves as the icon's contentDescription. Tint is Unspecified, so the
        // drawable keeps its own colours, and the selected look comes only from swapping the
        // drawable and text colour.
        val painter = painterResource(iconId)
        val name = stringResource(nameId)
        // 图标
        Icon(painter = painter, contentDescription = name, modifier =  Modifier.size(width = 22.dp, height = 20.dp), tint = Color.Unspecified)
        Text(
            stringResource(nameId),
            modifier = Modifier.padding(top = 10.dp),
            color = if(selected) ColorSchema.primary else ColorSchema.textDisabled,
            style = Typography.tiny
        )
    }
}

/**
 * Renders the bar with a NavController built from the preview context. No code here sets a
 * navigation graph on it, so the preview is only for checking the layout.
 */
@Preview(showBackground = true)
@Composable
fun BottomNavPreview() {
    DriverAssistantTheme {
        BottomNav(navController = NavController(LocalContext.current))
    }
}

/*
 * Builds the app's Compose navigation graph, in which a NavHost maps each AppDestination route
 * string to the composable that draws it. The graph starts at the Vehicle route unless the caller
 * passes another. Before the graph is built, four Hilt view models are obtained at this level.
 * They are handed, with the context and a remembered route state, to a DestinationListener that
 * stays attached to the NavController while this composable is in composition. Entries are drawn
 * in three ways: a page function called directly, a Route factory whose result is invoked with the
 * entry's scope and back-stack entry, or a Destination class whose Content gets those same two
 * arguments.
 */
package cn.com.torneren.app.driverassistant.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import cn.com.torneren.app.driverassistant.components.AmapNavigate
import cn.com.torneren.app.driverassistant.ui.page.mall.GoodsRoute
import cn.com.torneren.app.driverassistant.ui.page.mission.MissionDetailPage
import cn.com.torneren.app.driverassistant.ui.page.service.ServiceAddPage
import cn.com.torneren.app.driverassistant.ui.page.service.ServiceDetailPage
import cn.com.torneren.app.driverassistant.ui.page.service.ServiceListPage
import cn.com.torneren.app.driverassistant.ui.page.vehicle.VehiclePage
import cn.com.torneren.app.driverassistant.ui.page.vehicle.StatePage
import cn.com.torneren.app.driverassistant.ui.page.vehicle.MileagePage
import cn.com.torneren.app.driverassistant.ui.page.vehicle.DiagnosisPage
import cn.com.torneren.app.driverassistant.ui.page.vehicle.DiagnosisHelpPage
import cn.com.torneren.app.driverassistant.ui.page.vehicle.DiagnosisDetailPage
import cn.com.torneren.app.driverassistant.ui.page.vehicle.SitesPage
import cn.com.torneren.app.driverassistant.vm.DiagnosisViewModel
import cn.com.torneren.app.driverassistant.vm.ServiceViewModel
import cn.com.torneren.app.driverassistant.vm.UserViewModel
import cn.com.torneren.app.driverassistant.vm.VehicleViewModel

/**
 * 应用导航宿主
 */
@Composable
fun AppNavHost(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    startDestination: String = AppDestination.Vehicle.route
) {
    // 顶层创建的 VM，供导航监听使用
    val context = LocalContext.current
    // hiltViewModel() here resolves against the ViewModelStoreOwner outside any back-stack entry,
    // so these instances outlive single screens. A page calling hiltViewModel() inside its own
    // entry gets a separate, entry-scoped instance instead.
    val userViewModel: UserViewModel = hiltViewModel()
    val vehicleViewModel: VehicleViewModel = hiltViewModel()

    val diagnosisViewModel: DiagnosisViewModel = hiltViewModel()
    val serviceViewModel: ServiceViewModel = hiltViewModel()

    // 记录上一次的路由，初始为起始路由
    val oldRouteState = remember { mutableStateOf(startDestination) }

    // 注册导航目标变化监听：用 DisposableEffect 挂到 NavController 上
    DisposableEffect(navController) {
        // DestinationListener loads each page's data on arrival and times the pages; it keeps
        // in oldRouteState the route whose page is still open.
        val listener = DestinationListener(
            context, oldRouteState, userViewModel, vehicleViewModel, diagnosisViewModel, serviceViewModel
        )
        // The effect is keyed on navController, so a new controller instance disposes the old
        // registration before adding a fresh listener, and one controller never holds two of them.
        navController.addOnDestinationChangedListener(listener)
        onDispose {
            navController.removeOnDestinationChangedListener(listener)
        }
    }

    // startDestination must equal one of the routes registered below, or the host cannot build its
    // graph. The default Vehicle route is registered further down.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier
    ) {
        // In the content lambda, `this` is the entry's composable scope and `it` is its
        // NavBackStackEntry. MissionRoute returns a function that takes both.
        composable(AppDestination.Mission.route) { MissionRoute(navController)(this, it) }
        composable(AppDestination.MissionDetail.route) { MissionDetailPage(navController) }

        composable(AppDestination.Vehicle.route) { VehiclePage(navController) }
        // A new destination object is built each time this entry's content recomposes, so state it
        // needs across recompositions must live in Compose state or a view model, not in its
        // fields.
        composable(AppDestination.Charge.route) { AppNavHostChargeDestination(navController).Content(this, it) }
        composable(AppDestination.My.route) { AppNavHostMyDestination(navController).Content(this, it) }

        composable(AppDestination.MyInfo.route) { AppNavHostMyInfoDestination(navController).Content(this, it) }
        composable(AppDestination.MyInfoIvi.route) { AppNavHostIviAuthDestination(navController).Content(this, it) }
        composable(AppDestination.ComPrivacyDoc.route) { AppNavHostTextPrivacyDestination(navController).Content(this, it) }
        composable(AppDestination.ComProtocolDoc.route) { AppNavHostTextProtocolDestination(navController).Content(this, it) }
        composable(AppDestination.MessageList.route) { MessageListRoute(navController)(this, it) }
        composable(AppDestination.MyOrder.route) { MyOrderRoute(navController)(this, it) }
        composable(AppDestination.OrderDetail.route) { OrderDetailRoute(navController)(this, it) }
        composable(AppDestination.Setting.route) { SettingRoute(navController)(this, it) }

        composable(AppDestination.ChangePassword.route) { ChangePasswordRoute(navController)(this, it) }
        composable(AppDestination.ResetPassword.route) { ResetPasswordRoute(navController)(this, it) }
        composable(AppDestination.ChangeTel.route) { ChangeTelRoute(navController)(this, it) }
        composable(AppDestination.Login.route) { LoginRoute(navController)(this, it) }
        composable(AppDestination.LoginNext.route) { LoginNextRoute(navController)(this, it) }
        // Plain page entries like this one pass only the controller, so they get neither the scope
        // nor the back-stack entry.
        composable(AppDestination.Diagnosis.route) { DiagnosisPage(navController) }
        composable(AppDestination.DiagnosisHelp.route) { DiagnosisHelpPage(navController) }
        composable(AppDestination.DiagnosisDetail.route) { DiagnosisDetailPage(navController) }
        composable(AppDestination.Goods.route) { GoodsRoute(navController) }
        composable(AppDestination.ServiceAdd.route) { ServiceAddPage(navController) }
        composable(AppDestination.ServiceList.route) { ServiceListPage(navController) }
        composable(AppDestination.ServiceDetail.route) { ServiceDetailPage(navController) }
        composable(AppDestination.Sites.route) { SitesPage(navController) }
        composable(AppDestination.Mileage.route) { MileagePage(navController) }
        composable(AppDestination.State.route) { StatePage(navController) }
        // The map navigation component is registered as a full destination under the last route of
        // the graph.
        composable(AppDestination.MapNav.route) { AmapNavigate(navController) }
    }
}

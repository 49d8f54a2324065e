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
    // The four ViewModels are requested outside NavHost, so they are scoped to the enclosing
    // ViewModelStoreOwner rather than to a back-stack entry. They survive destination changes. A
    // screen calling hiltViewModel() inside a destination gets its own entry-scoped instance, not
    // these.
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
        // When the listener is added, it is also told about the current destination if the back
        // stack is not empty. The state is therefore correct even if registration happens after
        // the first navigation.
        navController.addOnDestinationChangedListener(listener)
        // Removing the listener here stops a stale listener from writing into this state after the
        // composable leaves or the controller key changes.
        onDispose {
            navController.removeOnDestinationChangedListener(listener)
        }
    }

    // startDestination must match one of the routes registered below, or graph creation fails. The
    // default, Vehicle, is registered.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier
    ) {
        composable(AppDestination.Mission.route) { MissionScreen(navController) }
        composable(AppDestination.MissionDetail.route) { MissionDetailScreen(navController) }

        composable(AppDestination.Vehicle.route) { VehicleScreen(navController) }
        composable(AppDestination.Charge.route) { ChargeScreen(navController) }
        composable(AppDestination.My.route) { MyScreen(navController) }

        composable(AppDestination.MyInfo.route) { MyInfoScreen(navController) }
        composable(AppDestination.MyInfoIvi.route) { MyInfoIviScreen(navController) }
        composable(AppDestination.ComPrivacyDoc.route) { ComPrivacyDocScreen(navController) }
        composable(AppDestination.ComProtocolDoc.route) { ComProtocolDocScreen(navController) }
        composable(AppDestination.MessageList.route) { MessageListScreen(navController) }
        composable(AppDestination.MyOrder.route) { MyOrderScreen(navController) }
        composable(AppDestination.OrderDetail.route) { OrderDetailScreen(navController) }
        composable(AppDestination.Setting.route) { SettingScreen(navController) }

        composable(AppDestination.ChangePassword.route) { ChangePasswordScreen(navController) }
        composable(AppDestination.ResetPassword.route) { ResetPasswordScreen(navController) }
        composable(AppDestination.ChangeTel.route) { ChangeTelScreen(navController) }
        composable(AppDestination.Login.route) { LoginScreen(navController) }
        composable(AppDestination.LoginNext.route) { LoginNextScreen(navController) }
        composable(AppDestination.Diagnosis.route) { DiagnosisScreen(navController) }
        composable(AppDestination.DiagnosisHelp.route) { DiagnosisHelpScreen(navController) }
        composable(AppDestination.DiagnosisDetail.route) { DiagnosisDetailScreen(navController) }
        composable(AppDestination.Goods.route) { GoodsScreen(navController) }
        composable(AppDestination.ServiceAdd.route) { ServiceAddScreen(navController) }
        composable(AppDestination.ServiceList.route) { ServiceListScreen(navController) }
        composable(AppDestination.ServiceDetail.route) { ServiceDetailScreen(navController) }
        composable(AppDestination.Sites.route) { SitesScreen(navController) }
        composable(AppDestination.Mileage.route) { MileageScreen(navController) }
        composable(AppDestination.State.route) { StateScreen(navController) }
        composable(AppDestination.MapNav.route) { MapNavScreen(navController) }
    }
}

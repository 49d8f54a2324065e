/*
 * Composable page for the driver's personal information, built on a ConstraintLayout whose
 * sections stack vertically: TopNav, a profile card, a vehicle card, then two navigation entries.
 * Data comes from a Hilt-provided UserViewModel, whose state is read both by UserInfoColumn and by
 * the vehicle card. The 添加车辆 link sets a remembered flag, and that flag is handed to
 * AddVehicleDialog, which is called after the layout. Each section is chained below the previous
 * one through constraint helpers, so moving a section means re-linking those references.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.components.LineItem
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.ui.page.my.components.AddVehicleDialog
import cn.com.torneren.app.driverassistant.ui.page.my.components.OrderInfoItem
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.UserViewModel

/**
 * 个人信息：个人资料（UserInfoColumn）、绑定的车辆与添加车辆、修改手机号和车机授权入口
 */
@Composable
fun MyInfoPage(navController: NavHostController) {
    // Captured here because AddVehicleDialog is called after the ConstraintLayout and takes the
    // context as an argument.
    val context = LocalContext.current
    // hiltViewModel scopes the instance to the current ViewModelStoreOwner, which inside a NavHost
    // is this route's back-stack entry.
    val userViewModel: UserViewModel = hiltViewModel()
    // Kept as a State rather than delegated, so reads go through .value; passing the State itself
    // means the read happens inside UserInfoColumn.
    val userState = userViewModel.state.collectAsState()
    // Plain remember, not rememberSaveable, so an open dialog is closed again after the activity
    // is recreated.
    val showAddVehicle = remember { mutableStateOf(false) }

    ConstraintLayout(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        val statusBarHeight = WindowInsets.statusBars.getTop(LocalDensity.current).pixelToDp()
        // Four references, one per constrained child; destructuring order does not matter, only
        // the linkTo chains in the constraint helpers decide placement.
        val (topNav, baseInfo, boxContent, entries) = createRefs()

        TopNav(
            R.string.nav_my_info,
            modifier = Modifier.constrainAs(topNav, StatusBarConstraint(statusBarHeight))
        )

        // 个人资料
        Surface(
            shape = RoundedCornerShape(10.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .constrainAs(baseInfo, ConstrainBelowTopNav(topNav))
        ) {
            // Receives the whole State object rather than its current value.
            UserInfoColumn(userState)
        }

        // 我的车辆
        Surface(
            shape = RoundedCornerShape(10.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .constrainAs(boxContent, ConstrainBelowBaseInfo(baseInfo))
        ) {
            Column(
                modifier = Modifier.padding(16.dp, 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "我的车辆", fontWeight = FontWeight.W600, style = Typography.title)
                    Text(
                        text = "添加车辆",
                        modifier = Modifier.clickable { showAddVehicle.value = true },
                        color = ColorSchema.primary,
                        style = Typography.small
                    )
                }
                // Exactly one of the two branches produces content: an empty list shows the
                // placeholder and the forEach below draws nothing, while a non-empty list skips
                // the placeholder.
                if (userState.value.vehicleList.isEmpty()) {
                    Text(
                        text = "暂无车辆",
                        modifier = Modifier.padding(vertical = 8.dp),
                        color = ColorSchema.textDisabled2,
                        style = Typography.small
                    )
                }
                // Each vehicle becomes an OrderInfoItem given its plate number first and VIN
                // second; with no keys, items are matched by position on recomposition.
                userState.value.vehicleList.forEach { vehicle ->
                    OrderInfoItem(vehicle.plateNumber, vehicle.vin)
                }
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .constrainAs(entries, BoxContentConstraint(boxContent)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Pushes the ChangeTel route onto the back stack, leaving this page underneath.
            LineItem(
                iconId = R.drawable.setting_tel,
                leftText = stringResource(R.string.nav_change_tel),
                onClick = { navController.navigate(AppDestination.ChangeTel.route) }
            )
            Spacer(Modifier.height(16.dp))
            // remember keyed on navController keeps one NavigateToMyInfoIvi instance across
            // recompositions, so LineItem is not handed a new onClick each time; a different
            // controller creates a new one.
            LineItem(
                iconId = R.drawable.vehicle,
                leftText = stringResource(R.string.nav_my_ivi_auth),
                onClick = remember(navController) { NavigateToMyInfoIvi(navController) }
            )
        }
    }

    // Called outside the ConstraintLayout so the dialog takes no part in the constraints; it
    // receives the same flag that the 添加车辆 link sets to true.
    AddVehicleDialog(showAddVehicle, context)
}

@Preview(showBackground = true)
@Composable
fun MyInfoPagePreview() {
    // The app theme wrapper makes preview colors and Typography match the running app.
    DriverAssistantTheme {
        MyInfoPagePreviewContent()
    }
}

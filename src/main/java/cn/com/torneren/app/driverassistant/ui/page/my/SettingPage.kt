/*
 * Builds the settings screen as a Compose ConstraintLayout: a top bar placed below the status bar,
 * above a column of rows for clearing the cache, changing the password, showing the version,
 * opening the service agreement and privacy policy, logging out and deleting the account.
 * Navigation rows push routes onto the passed NavHostController. Logout and account deletion each
 * go through a confirmation dialog that a remembered boolean flag shows or hides. Confirming calls
 * the matching UserViewModel method with a callback that clears the selected vehicle in
 * MissionViewModel and then navigates to the login route.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import android.content.pm.PackageManager
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.components.LineItem
import cn.com.torneren.app.driverassistant.components.MyAlertDialog
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.utils.CacheUtil
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.MissionViewModel
import cn.com.torneren.app.driverassistant.vm.UserViewModel

private const val TAG = "SettingPage"
/**
 * Takes the host's NavHostController, which every navigating row and both dialog callbacks use.
 */
@Composable
fun SettingPage(navController: NavHostController) {
    ConstraintLayout(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        // The two references tie the top bar and the row column together, so the column can be
        // placed relative to the bar's bottom edge.
        val (topNav, lineItem) = createRefs()
        // Both view models are obtained through Hilt and are used only inside the dialog confirm
        // handlers.
        val userViewModel: UserViewModel = hiltViewModel()
        val missionViewModel: MissionViewModel = hiltViewModel()

        // 获取状态栏高度
        val statusBarHeight = WindowInsets.statusBars
        // 获取Density对象
        val density = LocalDensity.current
        // 将状态栏高度从像素转换为dp
        val statusBarHeightDp = pixelToDp(statusBarHeight.getTop(density))

        // Each dialog has its own flag. A row's click sets it to true, and both the confirm and
        // the cancel handler set it back to false.
        var showDialog by remember { mutableStateOf(false) }
        var showDeleteDialog by remember { mutableStateOf(false) }
        val context = LocalContext.current

        //获取屏幕高度(单位px)
        val screenHeight = LocalContext.current.resources.displayMetrics.heightPixels
        //获取屏幕密度
        val screenDensity = LocalDensity.current.density

        TopNav(
            R.string.nav_setting,
            modifier = Modifier
                .constrainAs(topNav) {
                    absoluteLeft.linkTo(parent.absoluteLeft, 0.dp)
                    // Offsetting the bar by the status bar inset, converted to dp, keeps it from
                    // sitting under the system status bar.
                    top.linkTo(parent.top, statusBarHeightDp)
                }
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                    vertical = 10.dp
                )
                .constrainAs(lineItem) {
                    // The 10.dp link margin adds to the column's own 10.dp vertical padding, so
                    // the first row starts about 20.dp below the bar.
                    top.linkTo(topNav.bottom, 10.dp)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // 缓存大小状态
            var cacheSize by remember { mutableStateOf("0KB") }

            // 首次进入时获取缓存大小
            LaunchedEffect(Unit) {
                // The effect is keyed on Unit, so it runs once when the column enters composition.
                // Until it finishes, the row shows the initial "0KB".
                cacheSize = CacheUtil.getTotalCacheSize(context)
            }
            // 缓存，清除时保留登录令牌
            LineItem(iconId = R.drawable.setting_cache, leftText = "清除缓存", rightText = cacheSize, onClick = {
                val userToken = KeyValue.get(KeyConstants.USER_TOKEN.value)
                CacheUtil.clearAllCache(context)
                cacheSize = CacheUtil.getTotalCacheSize(context)
                Toast.makeText(context, "缓存已清除", Toast.LENGTH_SHORT).show()
                KeyValue.set(KeyConstants.USER_TOKEN.value, userToken ?: "")
            })
            // Every row except the last is followed by a 16.dp spacer, which gives the rows even
            // spacing.
            Spacer(Modifier.height(16.dp))

            // Password change, service agreement and privacy policy each just push their route;
            // nothing is popped first.
            LineItem(iconId = R.drawable.setting_password, leftText = "修改密码", onClick = { navController.navigate(route = AppDestination.ChangePassword.route) })
            Spacer(Modifier.height(16.dp))

            // 获取版本号
            val versionName = remember {
                try {
                    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                    // The version is read from the package manager inside remember, so the lookup
                    // runs once rather than on every recomposition. The fallback string is used
                    // only when the package lookup throws NameNotFoundException.
                    packageInfo.versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    "1.0.1" // 默认值
                }
            }
            LineItem(iconId = R.drawable.setting_version, leftText = "版本号", rightText = "V${versionName}")
            Spacer(Modifier.height(16.dp))

            // 服务协议
            LineItem(iconId = R.drawable.setting_version, leftText = "服务协议", onClick = { navController.navigate(route = AppDestination.ComProtocolDoc.route) })
            Spacer(Modifier.height(16.dp))

            // 隐私政策
            LineItem(iconId = R.drawable.setting_version, leftText = "隐私政策", onClick = { navController.navigate(route = AppDestination.ComPrivacyDoc.route) })
            Spacer(Modifier.height(16.dp))

            // 退出登录
            // Tapping only opens the confirmation dialog. The logout itself runs from the dialog's
            // confirm button.
            LineItem(iconId = R.drawable.setting_logout, leftText = "退出登录", onClick = { showDialog = true })
            Spacer(Modifier.height(16.dp))

            // 注销账号
            LineItem(iconId = R.drawable.setting_tel, leftText = "注销账号", onClick = { showDeleteDialog = true })
        }

        // The flag is reset right after logout is called, without waiting for the callback, so the
        // dialog closes even before navigation happens.
        if (showDialog) {
            MyAlertDialog(
                type = 3,
                title = "登出提醒",
                onConfirm = {
                    userViewModel.logout {
                        // The selected vehicle is cleared before navigating, so it is already gone
                        // when the login screen opens.
                        missionViewModel.setSelectedVehicleNull()
                        navController.navigate(AppDestination.Login.route)
                    }
                    showDialog = false
                },
                onCancel = { showDialog = false },
                content = {
                    Text(text = "确定要退出登录吗？")
                }
            )
        }

        // This mirrors the logout dialog but calls userDelete. The callback runs the same cleanup:
        // it clears the vehicle and then navigates to login.
        if (showDeleteDialog){
            MyAlertDialog(
                type = 3,
                title = "注销提醒",
                onConfirm = {
                    userViewModel.userDelete {
                        missionViewModel.setSelectedVehicleNull()
                        navController.navigate(AppDestination.Login.route)
                    }
                    showDeleteDialog = false
                },
                onCancel = { showDeleteDialog = false },
                content = {
                    Text(text = "注销账号后该账号下所有和当前车牌绑定的车辆也将被解绑，操作后将永久注销并退出当前账号，且无法再登录，请谨慎选择")
                }
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun SettingPagePreview() {
    // Wraps the page in the app theme and supplies a locally remembered nav controller, so the
    // page can render in the preview.
    DriverAssistantTheme {
        SettingPage(navController = rememberNavController())
    }
}

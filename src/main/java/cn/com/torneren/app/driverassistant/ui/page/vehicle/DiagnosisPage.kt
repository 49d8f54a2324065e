package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import cn.com.torneren.app.driverassistant.components.MyAlertDialog
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.DiagnosisViewModel
import cn.com.torneren.app.driverassistant.vm.UserViewModel

private const val TAG = "DiagnosisPage"

@Composable
fun DiagnosisPage(navController: NavHostController) {
    ConstraintLayout(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // hiltViewModel takes its instance from the current ViewModelStoreOwner, so the same view
        // models survive recomposition.
        val userViewModel: UserViewModel = hiltViewModel()
        val userState by userViewModel.state.collectAsState()
        val diagnosisViewModel: DiagnosisViewModel = hiltViewModel()
        val serviceState by diagnosisViewModel.state.collectAsState()

        // Runs on every recomposition, so the diagnosis view model always holds the VIN of the
        // vehicle currently selected in the user state.
        diagnosisViewModel.setVin(userState.currentVehicle.vin)

        // initData is called during composition, so it runs on every recomposition for as long as
        // startStatus stays false.
        if (!serviceState.startStatus) {
            diagnosisViewModel.initData()
        }

        val context = LocalContext.current
        val (topNav, card, titleText, list) = createRefs()
        // The status bar inset arrives in pixels and is turned into dp, because the top margin of
        // the nav bar is given in dp.
        val statusBarTopHeight = pixelToDp(WindowInsets.statusBars.getTop(LocalDensity.current))
        // 屏幕的高度
        val screenHeight = LocalContext.current.resources.displayMetrics.heightPixels / LocalDensity.current.density

        TopNav(
                titleRes = R.string.nav_diagnosis,
                modifier = Modifier.constrainAs(topNav) { top.linkTo(parent.top, statusBarTopHeight) },
                rightContent = {}
        ) { navController.popBackStack() }

        // remember keeps the dialog flag across recompositions; only confirm or dismiss sets it
        // back to false.
        var showDialog = remember { mutableStateOf(false) }
        if (showDialog.value) {
            // On confirm, the VIN is set again before initData, so the diagnosis uses the vehicle
            // shown in the dialog at the moment of confirming.
            MyAlertDialog(
                    checkOption = 3,
                    title = "诊断提醒",
                    confirmAction = {
                        showDialog.value = false
                        diagnosisViewModel.setVin(userState.currentVehicle.vin)
                        diagnosisViewModel.initData()
                    },
                    dismissAction = { showDialog.value = false },
                    content = { Text(text = "${userState.currentVehicle.vin}") }
            )
        }

        // 诊断卡片
        Surface(
                shape = RoundedCornerShape(10.dp),
                color = MaterialTheme.colorScheme.surface,
                modifier =
                        Modifier.fillMaxWidth()
                                .height(158.dp)
                                .padding(horizontal = 16.dp)
                                .constrainAs(card) { top.linkTo(topNav.bottom, 24.dp) },
                content = {
                    // Tapping the card asks for confirmation before a diagnosis is started
                    Box(
                            modifier =
                                    Modifier.fillMaxSize().clickable(enabled = !serviceState.startStatus) {
                                        // The click is disabled while startStatus is true, so the
                                        // dialog cannot be opened again once startStatus has
                                        // turned true.
                                        showDialog.value = true
                                    }
                    )
                }
        )

        // 故障列表
        Text(
                "故障列表",
                modifier = Modifier.constrainAs(titleText) { top.linkTo(card.bottom, 40.dp) },
                style = Typography.title
        )

        Surface(
                color = ColorSchema.white,
                modifier =
                        Modifier.fillMaxWidth().constrainAs(list) {
                            // Places the list 16dp below the "故障列表" title, which itself sits 40dp
                            // below the diagnosis card.
                            top.linkTo(titleText.bottom, 16.dp)
                        },
                content = { Column(modifier = Modifier.fillMaxWidth()) {} }
        )
    }
}

@Preview
@Composable
fun DiagnosisPagePreview() {
    DriverAssistantTheme {
        DiagnosisPage(navController = rememberNavController())
    }
}

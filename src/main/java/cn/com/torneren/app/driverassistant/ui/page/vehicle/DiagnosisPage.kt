/*
 * Shows the vehicle diagnosis screen, with a top bar, a tappable progress card and a fault list,
 * stacked in a ConstraintLayout. The page reads two Hilt view models' flows as Compose state. On
 * every composition it hands the current vehicle's VIN from the user state to the diagnosis view
 * model. Only then does it check the diagnosis state to decide whether to initialise data. The
 * card and list get the diagnosis State holder itself, so they recompose as the diagnosis moves
 * on, and a tap on the card opens a confirmation dialog only while no diagnosis is running.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.components.MyAlertDialog
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.ui.page.vehicle.components.LackCircularProgressIndicator
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.DiagnosisState
import cn.com.torneren.app.driverassistant.vm.DiagnosisViewModel
import cn.com.torneren.app.driverassistant.vm.UserViewModel

private const val TAG = "DiagnosisPage"

@Composable
fun DiagnosisPage(navController: NavHostController) {
    // Each child is anchored to the one above it through the refs made below: top bar, then card,
    // then title, then list.
    ConstraintLayout(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // hiltViewModel is scoped to the nearest ViewModelStoreOwner, so recompositions get the
        // same instance and the same state flow.
        val userViewModel: UserViewModel = hiltViewModel()
        // The State holder is kept apart from the delegated value because the holder is handed to
        // the dialog, card and list, which then read the current value when they run rather than a
        // copy captured here.
        val userStateHolder = userViewModel.state.collectAsState()
        val userState by userStateHolder
        val diagnosisViewModel: DiagnosisViewModel = hiltViewModel()
        val diagnosisStateHolder = diagnosisViewModel.state.collectAsState()
        val diagnosisState by diagnosisStateHolder

        // Runs on every composition of this body, so a change of current vehicle reaches the
        // diagnosis view model before the startStatus check below.
        diagnosisViewModel.setVin(userState.currentVehicle.vin)

        // initData is reached only while no diagnosis is running; once startStatus is true this
        // branch is skipped.
        if (!diagnosisState.startStatus) {
            diagnosisViewModel.initData()
        }

        val context = LocalContext.current
        // Four references, one for each constrained child: top bar, card, fault-list title and
        // list.
        val (topNav, card, titleText, list) = createRefs()
        // The status bar inset comes in pixels and is turned into dp by pixelToDp, then used as
        // the top bar's top margin so the bar starts below the status bar.
        val statusBarTopHeight = pixelToDp(WindowInsets.statusBars.getTop(LocalDensity.current))
        // 屏幕的高度
        val screenHeight = LocalContext.current.resources.displayMetrics.heightPixels / LocalDensity.current.density

        // The help icon on the right opens the diagnosis help page.
        TopNav(
                titleId = R.string.nav_diagnosis,
                modifier = Modifier.constrainAs(topNav) { top.linkTo(parent.top, statusBarTopHeight) },
                onClickBack = { navController.popBackStack() },
                rightContent = ComposableSingletonsDiagnosisPageKt.helpIcon,
                onClickRight = NavigateToDiagnosisHelp(navController),
        )

        // remember keeps the flag across recompositions. It starts false and changes only through
        // the card tap, cancel or confirm.
        var showDialog = remember { mutableStateOf(false) }
        // The dialog exists in the composition only while the flag is true, and reading .value
        // here makes this scope recompose when it flips.
        if (showDialog.value) {
            // On confirm, the diagnosis starts for the vehicle selected at the moment of
            // confirming, and the dialog closes.
            MyAlertDialog(
                    type = 3,
                    title = "诊断提醒",
                    onConfirm = StartDiagnosisAction(diagnosisViewModel, showDialog, userStateHolder),
                    onCancel = { showDialog.value = false },
                    content = { DiagnosisConfirmText(userStateHolder)() }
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
                                    Modifier.fillMaxSize().clickable(enabled = !diagnosisState.startStatus) {
                                        // This handler can only run while clickable is enabled,
                                        // that is while startStatus is false, so no second
                                        // diagnosis can be requested while one runs.
                                        showDialog.value = true
                                    }
                    ) {
                        // Gets the holder rather than the value so the card reads startStatus and
                        // the counts itself.
                        DiagnosisCardContent(diagnosisStateHolder)
                    }
                }
        )

        // 故障列表
        Text(
                "故障列表",
                modifier = Modifier.constrainAs(titleText) { top.linkTo(card.bottom, 40.dp) },
                style = Typography.title
        )

        // Colored with ColorSchema.white, unlike the card, which uses the theme's surface colour.
        Surface(
                color = ColorSchema.white,
                modifier =
                        // Places the list 16dp below the "故障列表" title, which itself sits 40dp
                        // below the diagnosis card, and stretches it down to the page bottom.
                        Modifier.fillMaxWidth().constrainAs(list, ListFillConstraints(titleText)),
                content = { DiagnosisListContent(diagnosisStateHolder, diagnosisViewModel, navController)() }
        )
    }
}

/**
 * The card's body: the progress ring with the car, and beside it the status ("诊断中" with running
 * dots while a diagnosis runs) and the checked/total ratio.
 */
@Composable
private fun DiagnosisCardContent(diagnosisState: State<DiagnosisState>) {
    // remember keeps the dot counter across recompositions. The status text shows it modulo 4, so
    // a value of 5 gives one dot and 7 gives "诊断中...".
    val dotsCount = remember { mutableIntStateOf(0) }
    // Restarts the dots whenever a diagnosis starts; animateDots returns once it ends.
    LaunchedEffect(diagnosisState.value.startStatus) {
        // The State is passed, not its value, so the running loop can see startStatus change after
        // launch.
        animateDots(dotsCount, diagnosisState)
    }
    Row(
            modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp),
            verticalAlignment = Alignment.CenterVertically
    ) {
        // Centres the 48dp car over the 110dp ring, and because the icon is declared after the
        // ring it is drawn on top of it.
        Box(contentAlignment = Alignment.Center) {
            // The ring's progress is computed by FixedRatio from the same state holder during this
            // composition.
            LackCircularProgressIndicator(
                    progress = FixedRatio(diagnosisState)(),
                    modifier = Modifier.size(110.dp)
            )
            // Color.Unspecified keeps the drawable's own colours, and a null contentDescription
            // marks the image as decorative for accessibility services.
            Icon(
                    painter = painterResource(id = R.drawable.progress_car),
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = Color.Unspecified
            )
        }
        Spacer(modifier = Modifier.width(24.dp))
        Column {
            // While running, the text is the running label plus zero to three dots. Otherwise it
            // is the state's btnTxt.
            Text(
                    text = if (diagnosisState.value.startStatus) {
                        "诊断中" + ".".repeat(dotsCount.intValue % 4)
                    } else {
                        diagnosisState.value.btnTxt
                    },
                    style = Typography.title
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Checked over total as plain text, for example fixItemCount 3 and itemCount 12 give
            // "3/12". No division happens, so zero items show "0/0".
            Text(
                    text = "${diagnosisState.value.fixItemCount}/${diagnosisState.value.itemCount}",
                    color = ColorSchema.textDisabled2,
                    style = Typography.label
            )
        }
    }
}

@Preview
@Composable
fun DiagnosisPagePreview() {
    // rememberNavController gives the page a controller to pop and navigate with in the preview.
    DriverAssistantTheme {
        DiagnosisPage(navController = rememberNavController())
    }
}

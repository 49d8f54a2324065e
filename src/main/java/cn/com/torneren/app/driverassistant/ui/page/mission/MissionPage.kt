/*
 * Builds the mission screen. On first composition it asks the view model to fetch the vehicle,
 * then places a title row just below the status bar. Under the title it shows one of two panels,
 * chosen by the view model's selectedVehicle state: SelectedVehicle while that state is null,
 * MissionList otherwise. Both panels get the navigation controller and the same view model, and
 * both keep clear of the bottom navigation bar.
 */
package cn.com.torneren.app.driverassistant.ui.page.mission

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.common.STANDARD_BOTTOM_NAV_HEIGHT
import cn.com.torneren.app.driverassistant.ui.page.mission.components.MissionList
import cn.com.torneren.app.driverassistant.ui.page.mission.components.SelectedVehicle
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.MissionViewModel

@Composable
fun MissionPage(navController: NavHostController, model: MissionViewModel = hiltViewModel()) {
    // Keyed on Unit, so fetchVehicle runs only once when the page enters composition. Later
    // recompositions caused by state changes do not fetch again.
    LaunchedEffect(key1 = Unit,
        block = {
            model.fetchVehicle()
        })
    ConstraintLayout(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        val (titleRow, vehicleRef, listRef) = createRefs()
        // The status bar inset arrives in pixels and is converted to dp so it can be added to the
        // title's dp margin.
        val statusBarHeight = pixelToDp(WindowInsets.statusBars.getTop(LocalDensity.current))
        val context = LocalContext.current
        val heightPixels = LocalContext.current.resources.displayMetrics.heightPixels
        val density = LocalDensity.current.density
        // collectAsState recomposes the page on every emission of selectedVehicle, and that is
        // what swaps the two panels below.
        val state by model.selectedVehicle.collectAsState()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .padding(horizontal = 20.dp)
                .constrainAs(titleRow) {
                    // For example, a 24dp status bar puts the top of the title at 24 + 8 = 32dp.
                    top.linkTo(parent.top, margin = statusBarHeight + 8.dp)
                },
            horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Bottom
        ) {
            Text(text = "任务", style = Typography.large)

        }

        // Only one branch is composed at a time, so only one of vehicleRef and listRef is
        // constrained in a given composition.
        if (state == null) {
            SelectedVehicle(
                navController,
                model, modifier = Modifier
                    .padding(bottom = STANDARD_BOTTOM_NAV_HEIGHT.dp)
                    .constrainAs(vehicleRef) {
                        absoluteLeft.linkTo(parent.absoluteLeft, margin = 0.dp)
                        top.linkTo(titleRow.bottom, margin = 16.dp)
                        bottom.linkTo(parent.bottom)
                        // fillToConstraints stretches the panel from 16dp below the title down to
                        // the parent's bottom. The bottom padding then keeps its content above the
                        // navigation bar.
                        height = Dimension.fillToConstraints
                    }
            )

        } else {
            MissionList(
                navController,
                model, modifier = Modifier
                    .padding(bottom = STANDARD_BOTTOM_NAV_HEIGHT.dp)
                    .constrainAs(listRef) {
                        absoluteLeft.linkTo(parent.absoluteLeft, margin = 0.dp)
                        // The mission list sits 8dp below the title, tighter than the 16dp gap
                        // used for SelectedVehicle.
                        top.linkTo(titleRow.bottom, margin = 8.dp)
                        bottom.linkTo(parent.bottom)
                        height = Dimension.fillToConstraints
                    }
            )
        }
    }
}

@Preview
@Composable
fun MissionPagePreview() {
    // The theme wrapper has no content, so the preview renders an empty themed surface.
    DriverAssistantTheme {

    }
}

/*
 * Draws the charging-station screen: a title row pinned below the status bar, then either an
 * empty-state illustration or a scrolling list of stations taken from the vehicle view model's
 * state. ConstraintLayout places every block relative to the title row. The list area stretches
 * down to the parent bottom and is padded clear of the bottom navigation. Each station's fields
 * are formatted into display strings here before being handed to ChargeStationItem.
 */
package cn.com.torneren.app.driverassistant.ui.page.charge

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.common.STANDARD_BOTTOM_NAV_HEIGHT
import cn.com.torneren.app.driverassistant.ui.page.charge.components.ChargeStationItem
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.VehicleViewModel

@Composable
fun ChargePage(navController: NavHostController) {

    ConstraintLayout(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        // hiltViewModel resolves the view model from the nearest ViewModelStoreOwner, so pages
        // under the same owner get the same instance.
        val vehicleViewModel = hiltViewModel<VehicleViewModel>()
        // collectAsState subscribes to the state flow, and every new emission recomposes this
        // layout, so the screen switches between the empty and list branches by itself when
        // chargeList changes.
        val vehicleState = vehicleViewModel.state.collectAsState()
        val context = LocalContext.current
        // The status bar inset is read in pixels for the current density and passed through
        // pixelToDp, and the result is used as a Dp margin for the title row.
        val statusBarHeight =
            pixelToDp(WindowInsets.statusBars.getTop(LocalDensity.current))
        val screenHeightPixels = LocalContext.current.resources.displayMetrics.heightPixels
        val density = LocalDensity.current.density
        val searchContent = remember { mutableStateOf("") }
        val sortType = remember {
            mutableStateOf(SortType.SMART)
        }
        val showSortDialog = remember { mutableStateOf(true) }
        // createRefs hands out the references that constrainAs uses to link each child to the
        // parent or to its siblings.
        val (searchTopBar, searchFilterBar, searchLocationBar, searchResultList, searchResultMap) = createRefs()

        // Title row sits just below the status bar
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(24.dp)
            .padding(horizontal = 20.dp)
            .constrainAs(searchTopBar) {
                // The top margin is the status bar height plus 8dp, so a 24dp inset puts the title
                // 32dp below the top of the screen.
                top.linkTo(parent.top, statusBarHeight + 8.dp)
            }, verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(text = "补能", style = Typography.large)
        }
        val chargeList = vehicleState.value.chargeList
        // Only an empty list shows the placeholder; any list with at least one station goes to the
        // scrolling branch.
        if (chargeList.isEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(searchResultList) {
                        // The placeholder is anchored 80dp below the title row's bottom and is
                        // centred horizontally by the Column.
                        top.linkTo(searchTopBar.bottom, 80.dp)
                    }, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(modifier = Modifier.size(200.dp),
                    painter = painterResource(id = R.drawable.charge_empty),
                    contentDescription = "empty list")
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "暂无补能站，敬请期待",
                    color = ColorSchema.textDisabled2,
                    style = Typography.small
                )
            }
        } else {
            // The top is linked 16dp under the title and the bottom to the parent, and
            // Dimension.fillToConstraints makes the height span that gap. The bottom padding of
            // STANDARD_BOTTOM_NAV_HEIGHT keeps the last rows above the navigation bar.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = STANDARD_BOTTOM_NAV_HEIGHT.dp)
                    .constrainAs(searchResultMap) {
                        absoluteLeft.linkTo(parent.absoluteLeft, 0.dp)
                        top.linkTo(searchTopBar.bottom, 16.dp)
                        bottom.linkTo(parent.bottom)
                        height = Dimension.fillToConstraints
                    }, color = MaterialTheme.colorScheme.background
            ) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Distance is divided by 1000 and printed with two decimals, so 1234 becomes
                    // "1.23km". Fees also get two decimals, and opening hours join the start and
                    // end strings with "-".
                    items(chargeList) { chargeStation ->
                        ChargeStationItem(chargeStation.name,
                            chargeStation.address,
                            String.format(
                                "%.2f", chargeStation.distance.toFloat() / 1000
                            ) + "km",
                            String.format("%.2f", chargeStation.electricityFees),
                            chargeStation.chargeNum,
                            chargeStation.chargeNum,
                            chargeStation.businessStartedAt + "-" + chargeStation.businessEndedAt,
                            chargeStation.location,
                            modifier = Modifier.clickable(onClick = {
                            })
                        )
                    }
                }
            }
        }
    }
}

/**
 * The theme wrapper lets the MaterialTheme colours and the app typography resolve in the preview,
 * and rememberNavController supplies the controller that the page requires.
 */
@Preview(showBackground = true)
@Composable
fun ChargePagePreview() {
    DriverAssistantTheme {
        ChargePage(rememberNavController())
    }
}

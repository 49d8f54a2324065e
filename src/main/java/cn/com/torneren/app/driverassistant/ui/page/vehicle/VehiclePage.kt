/*
 * Builds the vehicle home screen as one scrollable ConstraintLayout: a plate selector with a
 * dropdown of the user's vehicles, the vehicle's address, range and state of charge, a car picture
 * with the stats' update time, a battery preheat card, two rows of tiles and a status footer. The
 * data comes from two Hilt view models whose flows are collected as Compose state, so each new
 * value recomposes the parts that read it. Two keyed effects drive loading: a change of the
 * current vehicle's VIN runs refreshVehicleInfo, and each new statInfo runs refreshLocationAddress
 * and re-arms a delayed refresh on the view model's timerControl handler. The preheat tile opens a
 * two-step dialog flow, several tiles navigate through the passed NavHostController, and
 * VehicleEntryTile draws the second row of tiles.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.common.STANDARD_BOTTOM_NAV_HEIGHT
import cn.com.torneren.app.driverassistant.common.STANDARD_SIZE_CONTENT_WIDTH
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.ui.page.vehicle.components.BatteryPreheatSetting
import cn.com.torneren.app.driverassistant.ui.page.vehicle.components.BatteryPreheatTime
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.format
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.UserViewModel
import cn.com.torneren.app.driverassistant.vm.VehicleViewModel
import java.text.SimpleDateFormat
import java.util.Date

private const val TAG = "VehiclePage"

/**
 * The caller passes only the NavHostController, which is used to navigate from the location row
 * and the tiles; all vehicle data shown here comes from the view models resolved inside the
 * layout.
 */
@Composable
fun VehiclePage(navController: NavHostController) {
    // The bottom padding of STANDARD_BOTTOM_NAV_HEIGHT keeps the footer clear of the bottom
    // navigation bar, and verticalScroll lets the stack of fixed-height blocks scroll when the
    // screen is shorter than the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = STANDARD_BOTTOM_NAV_HEIGHT.dp)
            .verticalScroll(rememberScrollState())
            .background(MaterialTheme.colorScheme.background)
    ) {
        // The children are ordered by their constrainAs blocks, each linking its top to the bottom
        // of the block before it, not by their order in source, so changing one link moves
        // everything chained below it. Inside verticalScroll the height is unbounded, so
        // fillMaxSize cannot stretch it vertically and the layout is as tall as its chained
        // content.
        ConstraintLayout(
            modifier =
                Modifier.background(MaterialTheme.colorScheme.background).fillMaxSize(),
        ) {
            val context = LocalContext.current
            // hiltViewModel takes both view models from the nearest ViewModelStoreOwner, so the
            // same instances survive recomposition; collectAsState turns their flows into State,
            // and every read of .value below makes this content recompose on each emission.
            val userViewModel: UserViewModel = hiltViewModel()
            val userState = userViewModel.state.collectAsState()
            val vehicleViewModel: VehicleViewModel = hiltViewModel()
            val vehicleState = vehicleViewModel.state.collectAsState()
            // locationAddress is a separate flow from state; the location row shows a loading
            // message for as long as it holds an empty string.
            val addressState = vehicleViewModel.locationAddress.collectAsState()

            // Ten references, one per block below; each is bound by exactly one constrainAs, and
            // the other blocks anchor to it through these names.
            val (plate, menu, location, stats, homeCar, updateTime, preheat, buttons, entries, footer) = createRefs()
            // Restarts whenever the selected vehicle's VIN changes. An empty VIN sends no request.
            // The address needs the stat's coordinates, so it is asked for once the stats arrive
            // (next effect).
            LaunchedEffect(userState.value.currentVehicle.vin) {
                // The effect is keyed on the VIN string, not on the vehicle object, so a new
                // vehicle instance with the same VIN does not restart it; when the key changes,
                // the running effect is cancelled before the new one starts.
                refreshVehicleInfo(vehicleViewModel, userState)
            }

            // Restarts only when state emits a statInfo that compares unequal to the previous key,
            // so a refresh that yields an equal statInfo neither asks for the address again nor
            // posts another timer.
            LaunchedEffect(vehicleState.value.statInfo) {
                // The address follows the coordinates of the stats just received; 0,0 is skipped.
                refreshLocationAddress(vehicleState, vehicleViewModel)
                // Removing every pending callback and message on timerControl first leaves at most
                // one scheduled refresh, so a run of statInfo changes does not stack several
                // polls. If the delayed getVehicleInfo delivers a new statInfo, this effect runs
                // again and posts the next one, which chains the polling; the delay comes from the
                // stats themselves, e.g. a timeStatIntervalMs of 30000 waits 30 s.
                vehicleViewModel.timerControl.removeCallbacksAndMessages(null)
                vehicleViewModel.timerControl.postDelayed({
                    // The VIN is read when the callback runs, not when it is posted, so it follows
                    // the statInfo current at that moment. An empty VIN sends no request.
                    vehicleState.value.statInfo.vin.takeIf { it.isNotEmpty() }?.let(vehicleViewModel::getVehicleInfo)
                }, vehicleState.value.statInfo.timeStatIntervalMs)
            }

            val density = LocalDensity.current
            // The status bar's top inset in pixels at the current density, turned into dp by
            // pixelToDp; it is used as the top margin of the plate row so the row starts below the
            // status bar.
            val statusBarDp: Dp = pixelToDp(WindowInsets.statusBars.getTop(density))
            // remember keeps the flag across recompositions but not after this content leaves
            // composition; the plate row toggles it, and dismissing the menu or picking an item
            // sets it back to false.
            val menuExpanded = remember { mutableStateOf(false) }

            val heightPxl = context.resources.displayMetrics.heightPixels
            val densityValue = density.density
            val heightDp = (heightPxl / densityValue).dp - 40.dp
            // A fixed 106 by 30 dp row linked to the parent's top with the status-bar margin; one
            // tap anywhere on it toggles the dropdown.
            Row(
                modifier = Modifier
                    .size(width = 106.dp, height = 30.dp)
                    .clickable { menuExpanded.value = !menuExpanded.value }
                    .constrainAs(plate) { top.linkTo(parent.top, statusBarDp) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = userState.value.currentVehicle.plateNumber,
                    style = Typography.label,
                )
                Spacer(modifier = Modifier.width(2.dp))

                // The down arrow turns 180° while the menu is open so it points up;
                // Color.Unspecified keeps the drawable's own colours instead of tinting it with
                // the content colour.
                Icon(
                    painter = painterResource(R.drawable.down),
                    contentDescription = "Menu down or up",
                    modifier = Modifier
                        .size(16.dp)
                        .offset(y = (-1).dp)
                        .rotate(if (menuExpanded.value) 180f else 0f),
                    tint = Color.Unspecified,
                )
            }


            // DropdownMenu positions itself against its parent layout, so this Box, linked below
            // the plate and 16 dp from the start edge, is what places the menu under the plate.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .constrainAs(menu) {
                        top.linkTo(plate.bottom)
                        start.linkTo(parent.start, 16.dp)
                    },
            ) {
                DropdownMenu(
                    expanded = menuExpanded.value,
                    onDismissRequest = { menuExpanded.value = false },
                    modifier =
                        Modifier
                            .background(MaterialTheme.colorScheme.background)
                            .width(92.dp),
                ) {
                    // Vehicles whose vin is null get no item and so cannot be picked. The item
                    // whose vin equals currentVehicle.vin is drawn in the tertiary colour. Picking
                    // calls setActiveVehicle and closes the menu; if that changes
                    // currentVehicle.vin, the VIN-keyed effect above restarts for the new vehicle.
                    userState.value.vehicleList.forEach {
                        it.vin?.let { vin ->
                            DropdownMenuItem(
                                text = {
                                    Text(
                                        text = it.plateNumber,
                                        color =
                                            if (vin == userState.value.currentVehicle.vin) {
                                                MaterialTheme.colorScheme.tertiary
                                            } else {
                                                MaterialTheme.colorScheme.onBackground
                                            },
                                    )
                                },
                                onClick = {
                                    userViewModel.setActiveVehicle(it)
                                    menuExpanded.value = false
                                },
                            )
                        }
                    }
                }
            }
            // Shares the plate's bottom edge as its anchor with the menu Box; the whole 28 dp high
            // row is the tap target.
            Row(
                modifier =
                    Modifier
                        .size(width = STANDARD_SIZE_CONTENT_WIDTH.dp, height = 28.dp)
                        .constrainAs(location) {
                            top.linkTo(plate.bottom)
                            start.linkTo(parent.start, 16.dp)
                        }.clickable(
                            // Uses statInfo's position, not currentVehicle's. Just after a vehicle
                            // switch, this points at the vehicle whose stats were loaded last.
                            onClick = VehicleStatClickAction(vehicleState, navController),
                        ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 占位
                Spacer(modifier = Modifier.width(2.dp))
                Image(
                    painter = painterResource(R.drawable.location),
                    contentDescription = "Location Image",
                    modifier = Modifier.size(16.dp),
                )
                Spacer(modifier = Modifier.width(2.dp))
                // Shows a fixed loading message while the address is empty, otherwise the address
                // from locationAddress, in the small disabled text colour.
                Text(
                    text = if (addressState.value.isEmpty()) "获取位置中..." else addressState.value,
                    color = ColorSchema.textDisabled2,
                    fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                    textAlign = TextAlign.Left,
                    style = Typography.small,
                )
                Spacer(modifier = Modifier.width(2.dp))
                Icon(
                    painter = painterResource(R.drawable.right),
                    contentDescription = "Location Go Image",
                    modifier = Modifier.size(16.dp),
                    tint = Color.Unspecified,
                )
            }
            // SpaceBetween puts the range at the start and the charge at the end, Alignment.Bottom
            // lines both groups up on their bottom edges, and the charge group's -4 dp offset then
            // lifts it slightly.
            Row(
                modifier =
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp).constrainAs(stats) {
                        top.linkTo(location.bottom, 12.dp)
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Spacer(modifier = Modifier.width(4.dp))
                    // rangeMeters goes through the format(2) extension from utils and sits beside
                    // a km label; the 40 sp line height equals the font size, so the big number
                    // adds no extra line spacing.
                    Text(
                        text = vehicleState.value.statInfo.rangeMeters.format(2),
                        textAlign = TextAlign.Left,
                        style =
                            TextStyle(
                                color = ColorSchema.textPrimary,
                                fontSize = 40.sp,
                                fontWeight = FontWeight.W500,
                                lineHeight = 40.sp,
                            ),
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // The 32 dp column with SpaceBetween puts the caption at its top and the unit
                    // at its bottom, next to the large number.
                    Column(
                        modifier = Modifier.height(32.dp),
                        verticalArrangement = Arrangement.SpaceBetween,
                    ) {
                        Text(
                            text = "可续航",
                            color = ColorSchema.textDisabled2,
                            textAlign = TextAlign.Left,
                            style = Typography.small,
                        )
                        Text(text = "km", textAlign = TextAlign.Left, style = Typography.small)
                    }
                }
                Row(modifier = Modifier.offset(y = (-4).dp), verticalAlignment = Alignment.Bottom) {
                    // The lambda form reads soc when the bar is drawn; dividing by 100 maps a 0 to
                    // 100 percentage onto 0 to 1, e.g. a soc of 56 fills 0.56 of the 124 dp track.
                    LinearProgressIndicator(
                        progress = { vehicleState.value.statInfo.soc / 100f },
                        modifier = Modifier
                            .size(124.dp, 4.dp)
                            .offset(y = (-1.5).dp),
                        color = MaterialTheme.colorScheme.secondary,
                        trackColor = ColorSchema.progressBg,
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // The same soc value as the bar, passed through format(2) with a percent sign
                    // appended.
                    Text(
                        text = vehicleState.value.statInfo.soc.format(2) + "%",
                        textAlign = TextAlign.Left,
                        style = Typography.label,
                    )
                }
            }
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .constrainAs(homeCar) {
                            top.linkTo(stats.bottom, 10.dp)
                        },
                horizontalArrangement = Arrangement.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.home_car),
                    contentDescription = "home Image",
                    modifier =
                        Modifier.size(
                            240.dp,
                            200.dp,
                        ),
                    contentScale = ContentScale.Crop,
                )
            }
            // Date(long) reads updatedTime as milliseconds since the epoch, and SimpleDateFormat
            // uses the device's default locale and time zone; the pattern has no year, so an
            // updatedTime of 0 shows 01-01 08:00:00 on a device set to UTC+8. A new formatter is
            // built on every recomposition.
            Text(
                text = "更新时间 " + SimpleDateFormat("MM-dd HH:mm:ss").format(Date(vehicleState.value.statInfo.updatedTime)),
                modifier =
                    Modifier.constrainAs(updateTime) {
                    top.linkTo(homeCar.bottom, 4.dp)
                },
                color = ColorSchema.textDisabled2,
                textAlign = TextAlign.Left,
                style = Typography.small,
            )
            // A fixed 120 dp card placed 12 dp below the update time; of the vehicle data it reads
            // only vehicleStatus.preheat, and only for its status label.
            Surface(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(120.dp)
                        .padding(horizontal = 16.dp)
                        .constrainAs(preheat) {
                            top.linkTo(updateTime.bottom, 12.dp)
                        }.clickable { },
                shape = RoundedCornerShape(10.dp),
                content = {
                    Row(
                        modifier = Modifier.fillMaxSize().padding(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(verticalArrangement = Arrangement.Bottom) {
                            Row(
                                modifier = Modifier.padding(top = 15.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.blue_cold),
                                    contentDescription = "",
                                    modifier = Modifier.size(16.dp),
                                )
                                Spacer(modifier = Modifier.padding(2.dp))
                                Text(
                                    text = "电池预热",
                                    style = TextStyle(fontSize = 16.sp, color = ColorSchema.textPrimary),
                                )
                                Spacer(modifier = Modifier.width(40.dp))
                                Text(
                                    text =
                                        when (vehicleState.value.statInfo.vehicleStatus.preheat) {
                                            false -> "预热关闭"
                                            true -> "预热开启"
                                        },
                                    color = ColorSchema.textDisabled2,
                                    fontSize = 20.sp,
                                    style = Typography.small,
                                )
                            }

                            Spacer(modifier = Modifier.width(70.dp))
                            Text(
                                text = "定时预热、智能预热",
                                color = ColorSchema.textDisabled2,
                                modifier = Modifier.padding(top = 15.dp),
                                style = Typography.small,
                            )
                        }
                        // The weighted spacer takes all width left in the row, which pushes the
                        // preheat image to the card's end edge.
                        Spacer(modifier = Modifier.weight(1f))
                        Image(
                            painter = painterResource(R.drawable.preheat_rotated),
                            contentDescription = "PreHeat Image",
                            modifier = Modifier.size(67.dp, 67.dp),
                        )
                    }
                },
            )
            // Four 78 dp tiles spread across the padded width by SpaceBetween, placed 8 dp below
            // the preheat card.
            Row(
                modifier =
                    Modifier.fillMaxWidth().height(80.dp).padding(horizontal = 16.dp).constrainAs(buttons) {
                        top.linkTo(preheat.bottom, 8.dp)
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both flags are remembered in this row and passed as MutableState, so the two
                // dialog composables and the action objects read and write the same values.
                val isSettingPresent = remember { mutableStateOf(false) }
                val isTimerPresent = remember { mutableStateOf(false) }
                // Two-step flow: confirming the setting dialog closes it and opens the time
                // picker. Confirming a time sends it with the chosen weekdays for the current
                // statInfo VIN and closes the picker once the request succeeds.
                BatteryPreheatSetting(isSettingPresent, onPreheating = ShowPreheatingAction(isSettingPresent, isTimerPresent))
                BatteryPreheatTime(isTimerPresent, confirmSchedule = PreheatConfirmAction(vehicleViewModel, vehicleState, isTimerPresent))
                Surface(
                    modifier =
                        Modifier
                            .size(78.dp, 80.dp)
                            .clickable {
                                // Requests fresh stats before the dialog opens, so the preheat
                                // time set afterwards targets statInfo.vin for the selected
                                // vehicle; the saved schedule is loaded as the dialog opens.
                                vehicleViewModel.getVehicleInfo(userState.value.currentVehicle.vin)
                                // The action object is built and invoked in the same tap with the
                                // trailing (), right after getVehicleInfo is called, so it is made
                                // from the userState current at that moment.
                                OpenPreheatSettingsAction(vehicleViewModel, isSettingPresent, userState)()
                            },
                    shape = RoundedCornerShape(10.dp),
                    content = {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                            content = {
                                Icon(
                                    painter = painterResource(id = R.drawable.cold),
                                    contentDescription = "",
                                )
                                Spacer(modifier = Modifier.height(4.dp))
                                Text(
                                    text = "电池预热",
                                    style = TextStyle(fontSize = 12.sp),
                                )
                            },
                        )
                    },
                )
                Surface(
                    modifier =
                        Modifier
                            .size(78.dp, 80.dp)
                            // No air-conditioning page exists: the tile does nothing.
                            .clickable(onClick = NoOpAction),
                    shape = RoundedCornerShape(10.dp),
                    content = {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                            content = {
                                Icon(
                                    painter = painterResource(id = R.drawable.hot),
                                    contentDescription = ""
                                )
                                Spacer(modifier = Modifier.height(4.dp))
                                Text(
                                    text = "空调温度",
                                    style = TextStyle(fontSize = 12.sp),
                                )
                            },
                        )
                    },
                )
                Surface(
                    modifier =
                        Modifier
                            .size(78.dp, 80.dp)
                            .clickable {
                                // The remaining-life tile opens the vehicle state page.
                                navController.navigate(AppDestination.State.route)
                            },
                    shape = RoundedCornerShape(10.dp),
                    content = {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.battery),
                                contentDescription = "",
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                            Text(
                                text = "剩余寿命",
                                style = TextStyle(fontSize = 12.sp),
                            )
                        }
                    },
                )
                Surface(
                    modifier =
                        Modifier
                            .size(78.dp, 80.dp)
                            // No power page exists: the tile does nothing.
                            .clickable(onClick = NoOpAction),
                    shape = RoundedCornerShape(10.dp),
                    content = {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                            content = {
                                Icon(
                                    painter = painterResource(id = R.drawable.power),
                                    contentDescription = "",
                                )
                                Spacer(modifier = Modifier.height(4.dp))
                                Text(
                                    text = "功率",
                                    style = TextStyle(fontSize = 12.sp),
                                )
                            },
                        )
                    },
                )
            }
            // Entries to the vehicle's other pages, in the same tile shape as the row above.
            Row(
                modifier =
                    Modifier.fillMaxWidth().height(80.dp).padding(horizontal = 16.dp).constrainAs(entries) {
                        top.linkTo(buttons.bottom, 8.dp)
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The first three tiles take prebuilt action objects bound to navController; the
                // mileage tile passes a trailing lambda that navigates straight to the Mileage
                // route.
                VehicleEntryTile(R.drawable.diag_icon, R.string.nav_diagnosis, NavigateDiagnosisAction(navController))
                VehicleEntryTile(R.drawable.site_icon, R.string.nav_sites, NavigateSitesAction(navController))
                VehicleEntryTile(R.drawable.service_icon, R.string.nav_service, NavigateServiceAddAction(navController))
                VehicleEntryTile(R.drawable.mileage_icon, R.string.nav_mileage) {
                    navController.navigate(AppDestination.Mileage.route)
                }
            }
            // The footer is 46 dp high including its padding, and the two padding calls take 16 dp
            // off each side and 16 dp off the bottom, leaving a 30 dp strip for the status line.
            // Status flags are read only while vehicleStatus.position is true; otherwise a fixed
            // parked message is shown.
            Surface(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(46.dp)
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 16.dp)
                        .constrainAs(footer) {
                            top.linkTo(entries.bottom, 8.dp)
                        },
                shape = RoundedCornerShape(10.dp),
                content = {
                    if (vehicleState.value.statInfo.vehicleStatus.position) {
                        // The temperature is read once and printed as it is, followed by °C, in
                        // every branch except deep discharge.
                        val temperature = vehicleState.value.statInfo.batteryTemperature
                        // The flags are tested in a fixed order and the first true one wins:
                        // charge, low, fault, preheat, full, offLine, fastCharge, deepOff. For
                        // example, with charge and low both true the line shows the temperature
                        // and chargeTinyString. Deep discharge is the only message without the
                        // temperature, and with no flag set only the temperature is shown. Tab
                        // characters separate the two parts.
                        val status =
                            when {
                                vehicleState.value.statInfo.vehicleStatus.charge -> {
                                    "电池温度 ${temperature}°C\t\t剩余充电${vehicleState.value.statInfo.chargeTinyString}"
                                }

                                vehicleState.value.statInfo.vehicleStatus.low -> {
                                    "电池温度 ${temperature}°C\t\t亏电状态"
                                }

                                vehicleState.value.statInfo.vehicleStatus.fault -> {
                                    "电池温度 ${temperature}°C\t\t故障"
                                }

                                vehicleState.value.statInfo.vehicleStatus.preheat -> {
                                    "电池温度 ${temperature}°C\t\t预热开启"
                                }

                                vehicleState.value.statInfo.vehicleStatus.full -> {
                                    "电池温度 ${temperature}°C\t\t电池已充满"
                                }

                                vehicleState.value.statInfo.vehicleStatus.offLine -> {
                                    "电池温度 ${temperature}°C\t\t车辆离线"
                                }

                                vehicleState.value.statInfo.vehicleStatus.fastCharge -> {
                                    "电池温度 ${temperature}°C\t\t智能快充开启"
                                }

                                vehicleState.value.statInfo.vehicleStatus.deepOff -> {
                                    "深度亏电"
                                }

                                else -> {
                                    "电池温度 ${temperature}°C"
                                }
                            }

                        // Surface passes its own size down as the minimum constraints, so this row
                        // is stretched over the whole 30 dp strip, and Center with
                        // CenterVertically then puts the icon and text in its middle.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center,
                        ) {
                            Image(
                                painter = painterResource(R.drawable.info_stat),
                                contentDescription = "Info Image",
                                modifier = Modifier.size(16.dp),
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            Text(
                                text = status,
                                color = MaterialTheme.colorScheme.onSecondary,
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center,
                            )
                        }
                    } else {
                        // Reached when vehicleStatus.position is false: no other flag is read, and
                        // the parked message uses the default text style because no style or size
                        // is passed.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center,
                        ) {
                            Image(
                                painter = painterResource(R.drawable.info_stat),
                                contentDescription = "Info Image",
                                modifier = Modifier.size(16.dp),
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            Text(text = "车辆已停车")
                        }
                    }
                },
            )
        }
    }
}



/**
 * One 78 by 80 dp entry tile: icon over label, the whole tile tappable.
 */
@Composable
private fun VehicleEntryTile(iconId: Int, labelId: Int, onClick: () -> Unit) {
    // Uses the same 78 by 80 dp size and 10 dp corners as the tiles in the row above, so the two
    // rows line up under SpaceBetween; the icon's empty content description gives it no spoken
    // label of its own.
    Surface(
        modifier = Modifier.size(78.dp, 80.dp).clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(painter = painterResource(id = iconId), contentDescription = "")
            Spacer(modifier = Modifier.height(4.dp))
            // stringResource resolves the label against the current configuration, so the tile
            // text follows the app's locale.
            Text(text = stringResource(labelId), style = TextStyle(fontSize = 12.sp))
        }
    }
}

@Preview(showBackground = true, name = "主程序")
@Composable
fun VehiclePagePreview() {
    DriverAssistantTheme {
    }
}

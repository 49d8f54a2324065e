/*
 * Renders the driver's order screen as a constraint layout. From top to bottom it holds a title
 * bar below the status bar, a row with the month picker and the filter, summary statistics, a list
 * heading, and a scrolling list of order cards. All data comes from the user view model's state.
 * The local month state and the filter ids in that state together key a launched effect that asks
 * the view model to load orders, so the page recomposes when the loaded results flow back. Tapping
 * a card navigates to that order's detail route.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.components.DateMonthWheelPicker
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.ui.page.my.components.MyOrderFilter
import cn.com.torneren.app.driverassistant.ui.page.my.components.OrderItem
import cn.com.torneren.app.driverassistant.ui.page.my.components.OrderStatistics
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.UserViewModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 我的运单页面
 */
@Composable
fun MyOrderPage(navController: NavHostController) {
    ConstraintLayout(modifier = Modifier.background(MaterialTheme.colorScheme.background).fillMaxSize()) {
        // 用户状态
        val userViewModel = hiltViewModel<UserViewModel>()
        // Collecting the state flow makes every emission recompose the page; the statistics,
        // option lists and order list below all read from this snapshot.
        val userStat by userViewModel.state.collectAsState()
        // 获取状态栏高度，用于适配不同设备的顶部导航位置
        val statusBarHeight =
            pixelToDp(WindowInsets.statusBars.getTop(LocalDensity.current))
        val screenHeight = LocalContext.current.resources.displayMetrics.heightPixels
        val screenDensity = LocalDensity.current.density

        // 当前选择月份
        val currentMonth = remember { mutableStateOf(userStat.orderCurrentMonth) }
        // Runs once on first composition and again whenever the month or the filter ids change,
        // cancelling the previous load. The local month is remembered without keys, so it keeps
        // its first value unless the picker callback changes it.
        LaunchedEffect(currentMonth.value, userStat.orderFilterIds) {
            // 月份或筛选条件变化时加载运单
            userViewModel.getMyOrders(
                currentMonth.value,
                userStat.orderFilterIds
            )
        }
        // Gives one reference for each constrained child; the picker and the filter dialog are
        // placed without constraints.
        val (topNav, searchRow, orderStat, orderTitle, list) = createRefs()

        // The picker receives this same state object, and the arrow icon reads it, so the arrow's
        // direction follows the picker's visibility.
        val showDropDown = remember { mutableStateOf(false) }

        // 顶部导航
        TopNav(
            titleId = R.string.nav_my_order,
            modifier = Modifier.constrainAs(topNav) {
                // The status bar inset is converted from pixels to dp, so the title bar sits just
                // under the status bar on any device.
                top.linkTo(parent.top, margin = statusBarHeight)
                absoluteLeft.linkTo(parent.absoluteLeft, 0.dp)
            },
        )

        // 下拉选择月份
        DateMonthWheelPicker(showDropDown, currentMonth.value, true, onDateChange = {
            currentMonth.value = it
            // 设置状态中的月份
            userViewModel.setOrderCurrentMonth(it)
        })

        // 筛选弹窗
        val showFilter = remember { mutableStateOf(false) }
        // The dialog receives only its visibility state and the cargo, sender and receiver option
        // lists from the user state.
        MyOrderFilter(
            showFilter,
            userStat.cargoList,
            userStat.senderList,
            userStat.receiverList
        )

        // 月份选择和筛选
        val sidePadding = 16f;
        // With SpaceBetween, the month selector sits at the left edge and the filter at the right,
        // inside 16 dp side padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = sidePadding.dp)
                .constrainAs(searchRow) {
                    top.linkTo(topNav.bottom, 10.dp)
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 左边月份选择
            Row(
                modifier = Modifier
                    .clickable {
                        // Opening the picker also flips the arrow below, because both read
                        // showDropDown.
                        showDropDown.value = true
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Splits the month on "-" and shows part 0 as the year and part 1 as the month.
                // The value must contain a "-", or index 1 throws.
                Text(
                    text = currentMonth.value.split("-")[0] + "年" + currentMonth.value.split("-")[1] + "月",
                    color = ColorSchema.textDisabled2,
                    style = Typography.small
                )
                Spacer(Modifier.width(6.dp))
                // The arrow is rotated 180 degrees while the picker is open, so it points up, and
                // 0 degrees otherwise.
                Icon(
                    painter = painterResource(R.drawable.down_min),
                    contentDescription = "Menu down or up",
                    modifier = Modifier
                        .size(12.dp)
                        .offset(y = (-1).dp)
                        .rotate(if (!showDropDown.value) 0f else 180f),
                    tint = Color.Unspecified,
                )
            }
            // 右边筛选
            Row(modifier = Modifier
                .clickable {
                    // Only shows the dialog; the filter ids used by the load effect are read from
                    // the user state, not set here.
                    showFilter.value = true
                },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                // The spacer sits inside the clickable row, so the tap area extends 16 dp to the
                // left of the label.
                Spacer(Modifier.width((sidePadding).dp))
                Text(
                    text = "筛选",
                    color = ColorSchema.primary,
                    fontWeight = FontWeight.W600,
                    style = Typography.small
                )
            }
        }
        // 运单统计部分
        val taskCounts = userStat.orderStat.taskCounts
        // The three totals are passed unchanged to the statistics block, which is placed 16 dp
        // below the month and filter row.
        val sumLoadedWeight = userStat.orderStat.sumLoadedWeight
        val sumUnloadedWeight = userStat.orderStat.sumUnloadedWeight
        OrderStatistics(
            taskCounts,
            sumLoadedWeight,
            sumUnloadedWeight,
            modifier = Modifier.constrainAs(orderStat) {
                top.linkTo(searchRow.bottom, 16.dp)
            })

        Text(
            text = "运单列表",
            color = ColorSchema.textPrimary,
            style = Typography.title,
            modifier = Modifier.constrainAs(orderTitle) {
                // The heading is placed 16 dp below the statistics and indented 24 dp from the
                // left edge, wider than the 16 dp used for the rows.
                top.linkTo(orderStat.bottom, 16.dp)
                absoluteLeft.linkTo(parent.absoluteLeft, 24.dp)
            }
        )

        // The top is tied to the heading and the bottom to the parent, and fillToConstraints sizes
        // the height to exactly that gap, so the list scrolls inside the space that is left.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = sidePadding.dp)
                .constrainAs(list) {
                    top.linkTo(orderTitle.bottom, 8.dp)
                    bottom.linkTo(parent.bottom)
                    height = Dimension.fillToConstraints
                },
            shape = RoundedCornerShape(10.dp)
        ) {
            // 运单列表数据
            LazyColumn(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = sidePadding.dp),
                contentPadding = PaddingValues(
                    vertical = 20.dp
                ),
                verticalArrangement = Arrangement.spacedBy(sidePadding.dp)
            ) {
                // Each order becomes a card. Null text fields are shown as empty strings.
                // completedAt is read as epoch milliseconds and formatted in the device locale,
                // with a new formatter created for each item whenever it composes.
                items(userStat.orderList) { item ->
                    OrderItem(
                        plateNumber = item.plateNumber ?: "",
                        cargo = item.cargoName ?: "",
                        loadingWeight = item.loadedWeight,
                        unloadingWeight = item.unloadedWeight,
                        // customer
                        shipper = item.senderCustomerName ?: "",
                        receiver = item.receiverCustomerName ?: "",
                        dateTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(
                            Date(item.completedAt)
                        ),
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The route is built from the item's id, so the detail page
                                    // knows which order to open.
                                    navController.navigate(
                                        AppDestination.OrderDetail.createRoute(item.id)
                                    )
                                }
                    )
                }
            }
        }
    }
}

/**
 * The preview is 900 dp tall, which gives the list space below the fixed header parts.
 */
@Preview(showBackground = true, heightDp = 900)
@Composable
fun MyOrderPagePreview() {
    DriverAssistantTheme {
        // Wraps the page in the app theme and builds a controller from the preview context to
        // satisfy the page's parameter.
        MyOrderPage(navController = NavHostController(LocalContext.current))
    }
}

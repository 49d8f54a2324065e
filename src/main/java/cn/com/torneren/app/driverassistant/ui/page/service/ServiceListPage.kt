/*
 * Renders the driver's service order list as a Compose screen: a title bar, three status tabs and
 * a scrolling list of order cards. The page and each card get UserViewModel and ServiceViewModel
 * through Hilt and observe their state flows. The status code selected in ServiceState decides
 * which orders are loaded, because a LaunchedEffect keyed on it calls loadServiceOrders whenever
 * it changes. Each card shows one order and offers actions that depend on its status: cancelling a
 * new order through a confirm dialog, rating a completed one or viewing its rating, and opening
 * the dialer for the contact. The factory functions at the end build the click and submit lambdas,
 * and after a rating is sent the list is fetched again with the status and phone read from state
 * at that moment.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import cn.com.torneren.app.driverassistant.api.model.ServiceOrder
import cn.com.torneren.app.driverassistant.api.model.ServiceOrderStatus
import cn.com.torneren.app.driverassistant.api.model.ServiceOrderType
import cn.com.torneren.app.driverassistant.components.MyAlertDialog
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.ui.page.service.components.EvaluateBottomPicker
import cn.com.torneren.app.driverassistant.ui.page.service.components.EvaluateViewBottomPicker
import cn.com.torneren.app.driverassistant.ui.page.vehicle.SitesPageTelLauncherCallback
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.getPhoneNumberFromString
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.ServiceState
import cn.com.torneren.app.driverassistant.vm.ServiceViewModel
import cn.com.torneren.app.driverassistant.vm.UserState
import cn.com.torneren.app.driverassistant.vm.UserViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val TAG = "ServiceListPage"

/**
 * 服务记录列表
 */
@Composable
fun ServiceListPage(navController: NavHostController) {
    // Everything on the page sits in one ConstraintLayout, so the title bar, tab row and list are
    // placed by the constraints below rather than by a Column.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        val context = LocalContext.current
        // hiltViewModel returns the instance scoped to the nearest ViewModelStoreOwner, so the
        // cards below, composed inside this page, get the same UserViewModel and ServiceViewModel
        // as the page itself.
        val userViewModel: UserViewModel = hiltViewModel()
        // collectAsState turns the view model's flow into Compose State, so any new ServiceState
        // or UserState recomposes the tabs and the list.
        val userModuleState = userViewModel.state.collectAsState()

        val serviceViewModel: ServiceViewModel = hiltViewModel()
        val serviceModuleState = serviceViewModel.state.collectAsState()

        val statusBars = WindowInsets.statusBars
        // getTop gives the status bar inset in pixels for the current density, and pixelToDp turns
        // it into the Dp offset that the title bar constraint needs.
        val statusBarHeightPx = statusBars.getTop(LocalDensity.current)
        val statusBarHeightDp = pixelToDp(statusBarHeightPx)
        val screenHeight = LocalContext.current.resources.displayMetrics.heightPixels
        val screenHalfHeight = (screenHeight / LocalDensity.current.density).dp / 2

        // The three references are destructured in order and then bound by constrainAs to the
        // title bar, the tab row and the list, in that order.
        val (topNav, itemsRow, serviceList) = createRefs()

        // The position of each title matters: index 0 maps to NEW, 1 to ACTIVE and any other index
        // to COMPLETED in the when below. Reordering this list without changing that mapping would
        // put the wrong label on a status.
        val tabTitles = listOf("待受理", "进行中", "已完成")

        // Runs on first composition and again each time the selected tab changes. The State
        // holders are passed, so the load reads the status and phone current when it runs.
        LaunchedEffect(key1 = serviceModuleState.value.selectedOrderStatus) {
            loadServiceOrders(serviceViewModel, serviceModuleState, userModuleState)
        }

        // The title bar is pushed down by 16dp plus the status bar height, so it starts below the
        // system status bar. For example, a 24dp inset places its top at 40dp.
        TopNav(R.string.nav_service_list, Modifier
            .constrainAs(topNav) { top.linkTo(parent.top, 16.dp + statusBarHeightDp) })
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .constrainAs(itemsRow) { top.linkTo(topNav.bottom) },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each pass builds one tab. Its status code comes from its index, and a tab counts as
            // selected when that code equals selectedOrderStatus in the current state.
            tabTitles.forEachIndexed { idx, tabTitle ->
                val tabOrderStatus = when (idx) {
                    0 -> ServiceOrderStatus.NEW.code
                    1 -> ServiceOrderStatus.ACTIVE.code
                    else -> ServiceOrderStatus.COMPLETED.code
                }
                // Only the tab whose code matches the stored status gets the primary color for its
                // label and its underline. The other tabs use the label color and an unspecified
                // bar color.
                val textColor =
                    if (serviceModuleState.value.selectedOrderStatus == tabOrderStatus) ColorSchema.primary else ColorSchema.textLabel
                val tabPlaceholderColor =
                    if (serviceModuleState.value.selectedOrderStatus == tabOrderStatus) ColorSchema.primary else Color.Unspecified
                // Each tab is 120dp wide with 16dp of end padding, so the three tabs need 360dp
                // plus the row's 40dp of horizontal padding.
                Column(
                    modifier = Modifier
                        .width(120.dp)
                        .padding(end = 16.dp)
                        .clickable(onClick = OrderStatusTabSelect(idx, serviceViewModel)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        tabTitle,
                        color = textColor,
                        style = Typography.label,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // This 20 by 2dp bar is the underline under the tab label, colored by
                    // tabPlaceholderColor.
                    Surface(
                        modifier = Modifier
                            .width(20.dp)
                            .height(2.dp),
                        shape = RoundedCornerShape(2.dp),
                        color = tabPlaceholderColor,
                    ) {}
                }
            }
        }
        // The list fills the space from under the tab row to the bottom, so lower items can be
        // scrolled into view. Its items are built from the current state.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)
                .constrainAs(serviceList) { SearchListConstraint(itemsRow)(this) },
            content = ServiceOrdersContent(serviceModuleState, navController)
        )
    }
}

/**
 * The preview wraps the page in the app theme and gives it a fresh nav controller, because the
 * page only needs a NavHostController to pass on to the list content.
 */
@Preview
@Composable
fun ServiceListPagePreview() {
    DriverAssistantTheme {
        ServiceListPage(rememberNavController())
    }
}

/**
 * Lays out one order as a rounded card. It keeps its own remembered flags for the cancel dialog,
 * the rating picker and the rating viewer, so opening one card's dialog does not affect the other
 * cards.
 */
@Composable
fun ServiceOrderCard(order: ServiceOrder, modifier: Modifier) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp)
    ) {
        val userViewModel: UserViewModel = hiltViewModel()
        val userModuleState = userViewModel.state.collectAsState()

        val serviceViewModel: ServiceViewModel = hiltViewModel()
        val serviceModuleState = serviceViewModel.state.collectAsState()

        // This flag is set by the 取消申请 button further down and cleared by the dialog's cancel
        // action.
        val isShowCancelDialog = remember { mutableStateOf(false) }
        // The launcher is registered on every composition, whether or not a call is made, because
        // launcher registration must not depend on a condition. Its result goes to
        // SitesPageTelLauncherCallback.
        val callPermissionLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = SitesPageTelLauncherCallback
        )
        // The dialog is only in the composition while the flag is set. Dismissing it clears the
        // flag. DeleteOrderAction receives the same flag together with both State holders.
        if (isShowCancelDialog.value) {
            // The confirm action gets the flag and both State holders, which lets
            // DeleteOrderAction read the current tab and phone when it runs rather than when the
            // card was composed.
            MyAlertDialog(
                type = 3,
                title = "取消提醒",
                onConfirm = DeleteOrderAction(
                    serviceViewModel,
                    order,
                    isShowCancelDialog, serviceModuleState, userModuleState
                ),
                onCancel = { isShowCancelDialog.value = false }
            ) {
                Text(
                    text = "是否确认要取消呼叫？", color = ColorSchema.textPrimary,
                    style = Typography.content
                )
            }
        }
        // This flag is set only by openEvaluation when the order has no score yet.
        val showEvaluate = remember { mutableStateOf(false) }
        // The picker is always composed, and showEvaluate controls whether it is visible.
        // Submission goes through submitEvaluation with the State holders.
        EvaluateBottomPicker(
            showEvaluate,
            submitEvaluation(serviceViewModel, order, serviceModuleState, userModuleState)
        )
        // This flag is set only by openEvaluation when the order already has a score above zero.
        val showEvaluateView = remember { mutableStateOf(false) }
        // The viewer receives the score cut to an Int by toInt, so a stored 4.5 is shown as 4 and
        // 0.9 as 0.
        EvaluateViewBottomPicker(showEvaluateView, order.score.toInt(), order.serviceEvaluation)
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            // 时间和订单类型
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Date takes applicationTime as milliseconds since the epoch, and a new
                // SimpleDateFormat formats it as a day in the default locale and time zone each
                // time the card is composed.
                Text(
                    SimpleDateFormat(
                        "yyyy-MM-dd",
                        Locale.getDefault()
                    ).format(Date(order.applicationTime)),
                    color = ColorSchema.textPrimary,
                    style = Typography.title
                )
                Box(
                    modifier = Modifier
                        .height(22.dp)
                        .width(54.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The tag icon is tinted red-like error for REPAIR and secondary for
                    // MAINTENANCE. TECHNICAL and unknown types get Color.Unspecified, which Icon
                    // treats as no tint, so the drawable keeps its own colors.
                    Icon(
                        painter = painterResource(id = R.drawable.service_tag),
                        contentDescription = "Service item bg",
                        modifier = Modifier.size(54.dp, 22.dp),
                        tint = if (order.type == ServiceOrderType.REPAIR.code) ColorSchema.error
                        else if (order.type == ServiceOrderType.MAINTENANCE.code) ColorSchema.secondary
                        else Color.Unspecified
                    )
                    // Any type code other than the three known ones also shows "维修". Such an order
                    // shares REPAIR's label but keeps the untinted tag from the icon above.
                    val typeText =
                        if (order.type == ServiceOrderType.REPAIR.code) "维修"
                        else if (order.type == ServiceOrderType.TECHNICAL.code) "技改"
                        else if (order.type == ServiceOrderType.MAINTENANCE.code) "保养"
                        else "维修"
                    Text(
                        typeText, color = ColorSchema.white, style = Typography.tiny,
                        modifier = Modifier.padding(start = 3.dp)
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // 车牌号
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "车牌号",
                    color = ColorSchema.textSecondary,
                    style = Typography.label,
                )
                Text(
                    order.plateNumber,
                    color = ColorSchema.textPrimary,
                    style = Typography.label,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // 服务站或者维修师
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // A NEW order has no mechanic yet, so this row shows the service site. Every other
                // status shows the mechanic.
                Text(
                    text = if (order.status == ServiceOrderStatus.NEW.code) "服务站" else "维修师",
                    color = ColorSchema.textSecondary,
                    style = Typography.label,
                )
                // A null site name becomes an empty string. For statuses other than NEW,
                // mechanicName is shown as it is.
                Text(
                    text = if (order.status == ServiceOrderStatus.NEW.code) order.applicationSite.name
                        ?: "" else order.mechanicName,
                    color = ColorSchema.textPrimary,
                    style = Typography.label,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // 联系方式
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "联系方式",
                    color = ColorSchema.textSecondary,
                    style = Typography.label,
                )
                // The number follows the same rule as the row above: the site's contact for NEW
                // orders and the mechanic's phone otherwise, with a null site contact turned into
                // "".
                val contactPhone =
                    if (order.status == ServiceOrderStatus.NEW.code) order.applicationSite.contact
                        ?: "" else order.mechanicPhone
                // The number is clickable even when it is empty. In that case the dialer is opened
                // with a bare "tel:" URI.
                Text(
                    contactPhone,
                    modifier = Modifier.clickable(
                        onClick = callContact(
                            contactPhone,
                            callPermissionLauncher
                        )
                    ),
                    color = ColorSchema.primary,
                    style = Typography.label,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // 不同状态显示不同的信息
            // 待受理
            if (order.status == ServiceOrderStatus.NEW.code) {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = ColorSchema.line
                )
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 8.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // 提示维修点，取消申请
                    Surface(
                        modifier = Modifier
                            .size(88.dp, 32.dp)
                            .clickable(onClick = { isShowCancelDialog.value = true }),
                        shape = RoundedCornerShape(20.dp),
                        color = ColorSchema.textDisabled2.copy(alpha = 0.1f),
                        border = BorderStroke(
                            1.dp,
                            color = ColorSchema.textDisabled2.copy(alpha = 0.5f)
                        ),
                    ) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(
                                "取消申请",
                                color = ColorSchema.textSecondary,
                                style = Typography.assist
                            )
                        }
                    }
                }
            }
            // 已完成
            if (order.status == ServiceOrderStatus.COMPLETED.code) {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = ColorSchema.line
                )
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 8.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // A score above zero counts as rated. This is the same test openEvaluation
                    // uses, so the button label and what the click opens always agree. A score of
                    // 0 or below shows "服务评价" and opens the picker.
                    val hasGiveScore = order.score > 0f
                    // 服务评价
                    Surface(
                        modifier = Modifier
                            .size(88.dp, 32.dp)
                            .clickable(
                                onClick = openEvaluation(
                                    order,
                                    showEvaluateView,
                                    showEvaluate
                                )
                            ),
                        shape = RoundedCornerShape(20.dp),
                        color = if (hasGiveScore) ColorSchema.textDisabled2.copy(alpha = 0.1f)
                        else ColorSchema.surfaceMini.copy(alpha = 0.05f),
                        border = BorderStroke(
                            1.dp,
                            color = if (hasGiveScore) ColorSchema.textDisabled2.copy(alpha = 0.5f)
                            else ColorSchema.surfaceMini.copy(alpha = 0.5f)
                        ),
                    ) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(
                                if (hasGiveScore) "查看" else "服务评价",
                                color = if (hasGiveScore) ColorSchema.textSecondary
                                else ColorSchema.surfaceMini,
                                style = Typography.assist,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Opens the dialer with the contact's number filled in; the user still places the call. The
 * launcher's result goes to its own callback.
 */
internal fun callContact(
    phone: String,
    telLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
): () -> Unit = {
    telLauncher.launch(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
}

/**
 * A rated order (score above zero) opens the read-only viewer, an unrated one the evaluation
 * picker.
 */
internal fun openEvaluation(
    order: ServiceOrder,
    showEvaluateView: MutableState<Boolean>,
    showEvaluate: MutableState<Boolean>,
): () -> Unit = {
    if (order.score > 0f) {
        // For example, a score of 3.0 shows the viewer with the saved rating and comment, while
        // 0.0 falls to the else branch and opens the rating picker.
        showEvaluateView.value = true
    } else {
        showEvaluate.value = true
    }
}

/**
 * Sends the score and comment for the order; on success the list is fetched again for the current
 * status tab and phone, so the card turns to "查看".
 */
internal fun submitEvaluation(
    serviceViewModel: ServiceViewModel,
    order: ServiceOrder,
    serviceModuleState: State<ServiceState>,
    userModuleState: State<UserState>,
): (Int, String) -> Unit = { score, comment ->
    serviceViewModel.evaluateServiceOrder(order.id, score.toFloat(), comment) {
        // Status and phone are read through the State holders inside the callback, so the reload
        // uses whatever tab is selected when the server answers. If the user switched tabs in
        // between, the newly selected tab is fetched. The stored user number is passed through
        // getPhoneNumberFromString before it is sent.
        serviceViewModel.getServiceOrders(
            status = serviceModuleState.value.selectedOrderStatus,
            applicantPhone = getPhoneNumberFromString(userModuleState.value.userTel),
        )
    }
}

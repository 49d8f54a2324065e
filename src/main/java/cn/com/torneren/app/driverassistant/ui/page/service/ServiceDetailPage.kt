/*
 * Shows the detail of the current service order: a top bar placed below the status bar, a rounded
 * panel with scrollable order fields, and a full-screen image preview dialog. ServiceDetailPage
 * holds two remembered states, the preview flag and the preview URL, and hands both to
 * ServiceDetailContent. Each thumbnail click handler there is built from these states, and the
 * page shows the dialog whenever the flag is true, loading the stored URL. Order data comes from
 * the Hilt-provided ServiceViewModel as a collected State, and ServiceDetailContent reads its
 * value.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.utils.buildImageRequest
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.ServiceViewModel
import coil.compose.AsyncImage
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import cn.com.torneren.app.driverassistant.api.model.ServiceOrderStatus
import cn.com.torneren.app.driverassistant.api.model.ServiceOrderType
import cn.com.torneren.app.driverassistant.ui.page.my.components.OrderInfoItem
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.vm.ServiceState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

private const val TAG = "OrderDetailPage"

/**
 * 服务详情页面
 */
@Composable
fun ServiceDetailPage(navController: NavHostController) {
    // Both states are remembered outside the ConstraintLayout, so the dialog drawn after it and
    // the content inside it share the same instances across recompositions.
    val showPreview = remember { mutableStateOf(false) }
    val previewImageUrl = remember { mutableStateOf("") }
    // 使用 ConstraintLayout 作为根布局以支持约束
    ConstraintLayout(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        val viewModel: ServiceViewModel = hiltViewModel()
        // The State object is passed down rather than its value, so ServiceDetailContent does the
        // read and is recomposed when a new ServiceState is emitted.
        val state = viewModel.state.collectAsState()

        // 计算状态栏高度作为 TopNav 顶部间距
        val density = LocalDensity.current
        // getTop returns the status-bar inset in pixels for this density. pixelToDp turns it into
        // the Dp margin that pushes the TopNav below the status bar.
        val statusBarsPaddingPx = WindowInsets.statusBars.getTop(density)
        val topNavPadding = pixelToDp(statusBarsPaddingPx)

        val (topNavRef,previewRef) = createRefs()

        TopNav(
            R.string.nav_service_detail,
            Modifier.constrainAs(topNavRef) {
                top.linkTo(parent.top, topNavPadding)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // fillToConstraints makes the width span the start and end links, so the bar takes
                // the full row.
                width = Dimension.fillToConstraints
            }
        )
        // 使用 Surface，四角半径为 10.dp，水平内边距为 16.dp
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .constrainAs(previewRef) {
                    // Both vertical edges are linked and the height fills the space between
                    // them, so the Surface stays between the TopNav and the bottom margin and a
                    // long content scrolls inside it.
                    top.linkTo(topNavRef.bottom, margin = 16.dp)
                    bottom.linkTo(parent.bottom, margin = 16.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
            },
            shape = RoundedCornerShape(10.dp),
        ) {
            ServiceDetailContent(state, navController, previewImageUrl, showPreview)
        }
    }

    // 图片预览对话框（实现左上角布局）
    if (showPreview.value) {
        // The Dialog is composed only while showPreview is true. Back press, a touch outside, and
        // a tap on the black Box all reset the flag, which removes the dialog. Turning off
        // usePlatformDefaultWidth lets the window reach the screen edges, so fillMaxSize covers
        // the whole screen.
        Dialog(
            onDismissRequest = { showPreview.value = false }, // 点击外部关闭
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                usePlatformDefaultWidth = false
            )
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black)
                    .clickable { showPreview.value = false },

                contentAlignment = Alignment.TopStart  // 内容左上角对齐
            ){
                val context = LocalContext.current
                // The request is rebuilt from previewImageUrl each time the dialog composes, so it
                // loads whatever URL is currently stored.
                val imageRequest = buildImageRequest(
                    context,
                    previewImageUrl.value
                )

                // Fit scales the whole image inside the full-screen box without cropping, unlike
                // the Crop thumbnails.
                AsyncImage(
                    model = imageRequest,
                    contentDescription = "预览图片",
                    modifier = Modifier.fillMaxSize(),  // 图片填充满整个容器
                    contentScale = ContentScale.Fit     // 保持比例适应容器
                )
            }
        }
    }
}
@Composable
@Preview
fun ServiceDetailPagePreview(){
    DriverAssistantTheme {
        ServiceDetailPage(rememberNavController())
    }

}

/**
 * 服务详情内容：订单信息、服务地址的地图导航按钮和图片缩略图。点击缩略图会把它的地址写入
 * previewImageUrl 并打开预览。
 */
@Composable
fun ServiceDetailContent(
    serviceState: State<ServiceState>,
    navController: NavHostController,
    previewImageUrl: MutableState<String>,
    showPreview: MutableState<Boolean>
) {
    // The order is read from the state's value at the top, so every field below reflects the
    // latest ServiceState.
    val order = serviceState.value.currentServiceOrder
    // applicationLocation holds "lon,lat"; the refs stay 0.0 when it can't be parsed.
    val lat = Ref.DoubleRef()
    // Fresh refs are created on each composition and filled by parseServiceLocation before the map
    // icon's click handler captures them. The handler therefore gets the coordinates parsed from
    // the current state.
    val lon = Ref.DoubleRef()
    parseServiceLocation(serviceState, lat, lon)
    // The pattern yields a four-digit year, two-digit month and day, and 24-hour time, formatted
    // in the device's default locale.
    val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Any type code that matches neither TECHNICAL nor MAINTENANCE, including an unknown one,
        // is shown with the REPAIR label.
        val typeText =
            if (order.type == ServiceOrderType.TECHNICAL.code) ServiceOrderType.TECHNICAL.label
            else if (order.type == ServiceOrderType.MAINTENANCE.code) ServiceOrderType.MAINTENANCE.label
            else ServiceOrderType.REPAIR.label
        OrderInfoItem("服务类型", typeText)
        OrderInfoItem("车牌号", order.plateNumber)
        OrderInfoItem("车架号", order.vin)
        OrderInfoItem("申请人", order.applicant)
        // applicantPhone is not a String here, so it is converted with toString.
        OrderInfoItem("联系方式", order.applicantPhone.toString())
        // java.util.Date takes milliseconds since the epoch, so applicationTime is read in that
        // unit.
        OrderInfoItem("申请时间", dateFormat.format(Date(order.applicationTime)))
        OrderInfoItem("服务站", order.applicationSite.name)
        // 服务地址和地图导航
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The label has a fixed 100.dp width, and the address takes the remaining space
            // through weight and is right-aligned. This keeps the icon at the row's end even when
            // a long address wraps.
            Text(
                text = "服务地址",
                modifier = Modifier.width(100.dp),
                style = Typography.small,
                color = ColorSchema.textLabel
            )
            Text(
                text = order.applicationAddress,
                modifier = Modifier.weight(1f),
                style = Typography.small,
                textAlign = TextAlign.End
            )
            // The click handler receives the refs in lon, lat order, and swapping them here would
            // swap the coordinates it gets.
            Icon(
                painter = painterResource(R.drawable.location_small),
                contentDescription = "地图导航",
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(16.dp)
                    .clickable(onClick = ServiceDetailMapNavAction(navController, lon, lat)),
                tint = ColorSchema.primary
            )
        }
        OrderInfoItem("问题描述", order.description)
        // Only orders past NEW have a mechanic.
        if (order.status != ServiceOrderStatus.NEW.code) {
            OrderInfoItem("维修师", order.mechanicName)
            OrderInfoItem("维修师电话", order.mechanicPhone)
        }
        // Completion details appear only for COMPLETED, and finishTime is read as epoch
        // milliseconds, like applicationTime.
        if (order.status == ServiceOrderStatus.COMPLETED.code) {
            OrderInfoItem("故障原因", order.reason)
            OrderInfoItem("解决方案", order.solution)
            OrderInfoItem("完成时间", dateFormat.format(Date(order.finishTime)))
        }
        // 图片
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "图片",
                style = Typography.small,
                color = ColorSchema.textLabel
            )
            // The inner Row has no horizontal scroll. When appImages is empty, only the label is
            // shown.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each thumbnail is a 56.dp square, cropped to fill and clipped to rounded
                // corners. Its click handler gets its own URL together with the two preview states
                // that the page's dialog reads.
                order.appImages.forEach { imageUrl ->
                    AsyncImage(
                        model = buildImageRequest(LocalContext.current, imageUrl),
                        contentDescription = "服务图片",
                        modifier = Modifier
                            .size(56.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .clickable(onClick = ServiceDetailPreviewAction(imageUrl, previewImageUrl, showPreview)),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
    }
}

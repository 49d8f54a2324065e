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

private const val TAG = "OrderDetailPage"

/**
 * 服务详情页面
 */
@Composable
fun ServiceDetailPage(navController: NavHostController) {
    // Both states live at page level so the content and the dialog share them. The URL starts
    // empty and is only read while the preview is showing.
    val showPreview = remember { mutableStateOf(false) }
    val previewImageUrl = remember { mutableStateOf("") }
    // 使用 ConstraintLayout 作为根布局以支持约束
    ConstraintLayout(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        val viewModel: ServiceViewModel = hiltViewModel()
        val state = viewModel.state.collectAsState()

        // 计算状态栏高度作为 TopNav 顶部间距
        val density = LocalDensity.current
        // The status bar inset comes back in pixels for the current density. It is converted so it
        // can serve as the TopNav's top margin, which takes a Dp.
        val statusBarsPaddingPx = WindowInsets.statusBars.getTop(density)
        val topNavPadding = pixelToDp(statusBarsPaddingPx)

        val (topNavRef,previewRef) = createRefs()

        TopNav(
            R.string.nav_service_detail,
            Modifier.constrainAs(topNavRef) {
                top.linkTo(parent.top, topNavPadding)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }
        )
        // 使用 Surface，四角半径为 10.dp，水平内边距为 16.dp
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .constrainAs(previewRef) {
                    // Both vertical edges are linked. This keeps the Surface between the TopNav
                    // and the bottom margin.
                    top.linkTo(topNavRef.bottom, margin = 16.dp)
                    bottom.linkTo(parent.bottom, margin = 16.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
            },
            shape = RoundedCornerShape(10.dp),
        ) {
            // The State holders themselves are passed, not their values, so the content can write
            // the URL and open the preview.
            ServiceDetailContent(state, navController, previewImageUrl, showPreview)
        }
    }

    // 图片预览对话框（实现左上角布局）
    if (showPreview.value) {
        // Usually this is shown when ServiceDetailContent sets previewImageUrl and then
        // showPreview. The dialog is drawn outside the ConstraintLayout, so it is not bound by the
        // page's constraints.
        Dialog(
            onDismissRequest = { showPreview.value = false }, // 点击外部关闭
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                usePlatformDefaultWidth = false
            )
        ) {
            // Tapping anywhere, over the image as well, clears showPreview. This closes the dialog
            // the same way back press and outside taps do.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black)
                    .clickable { showPreview.value = false },

                contentAlignment = Alignment.TopStart  // 内容左上角对齐
            ){
                val context = LocalContext.current
                val imageRequest = buildImageRequest(
                    context,
                    previewImageUrl.value
                )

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

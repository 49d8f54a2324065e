/*
 * Shows the mall screen: a title row kept below the status bar and, under it, a scrolling grid of
 * product cards built from a hard-coded list of five items. Each card looks up its picture by
 * drawable name at runtime. When a card is tapped, its link goes to openPddLink, which sends a
 * view intent through the context held in MyApplication. ConstraintLayout ties the grid's top to
 * the title's bottom and its bottom to the screen edge, so the scroll area gets the height that is
 * left. The goods list is not remembered, so it is rebuilt on each recomposition.
 */
package cn.com.torneren.app.driverassistant.ui.page.mall

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.api.model.MallGoodObject
import cn.com.torneren.app.driverassistant.common.STANDARD_BOTTOM_NAV_HEIGHT
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.VehicleViewModel

private const val TAG = "SitesPage"

/**
 * 获取资源在drawable目录的id
 */
private fun getDrawableResourceId(context: Context, name: String): Int {
    // Android's getIdentifier returns 0 when no drawable with that name exists in this package.
    return context.resources.getIdentifier(name, "drawable", context.packageName)
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun GoodsPage(navController: NavHostController) {
    // 主布局
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // The two references are destructured in this order: title for the header row and grid for
        // the scrolling product area.
        val (title, grid) = createRefs()
        val vehicleViewModel: VehicleViewModel = hiltViewModel()
        val state by vehicleViewModel.state.collectAsState()
        // 获取窗口遮挡参数
        val windowInsets = WindowInsets.statusBars
        val density = LocalDensity.current
        // getTop gives the status bar inset in pixels. The converted value is added to 8.dp on the
        // title's top margin, so it has to be a Dp.
        val statusBarHeight = pixelToDp(windowInsets.getTop(density))
        val context = LocalContext.current
        val screenHeight = context.resources.displayMetrics.heightPixels
        val screenDensity = LocalDensity.current.density

        // 标题
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .constrainAs(title) {
                    absoluteLeft.linkTo(parent.absoluteLeft, margin = 0.dp)
                    // The title starts 8dp below the status bar inset, so it is not drawn under
                    // the system icons on any device.
                    top.linkTo(parent.top, margin = statusBarHeight + 8.dp)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(text = "商城", style = Typography.large)
        }

        // 商品瀑布流布局
        // 使用纵向滚动布局实现瀑布流效果
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = STANDARD_BOTTOM_NAV_HEIGHT.dp)
                .verticalScroll(rememberScrollState())
                .constrainAs(grid) {
                    absoluteLeft.linkTo(parent.absoluteLeft, margin = 0.dp)
                    // The grid starts 16dp under the title. Its height therefore depends on the
                    // title's measured height.
                    top.linkTo(title.bottom, margin = 16.dp)
                    bottom.linkTo(parent.bottom)
                    // With both top and bottom linked, fillToConstraints gives the column exactly
                    // the space between them, and verticalScroll scrolls inside that space.
                    height = Dimension.fillToConstraints
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 商品列表
            val goods = listOf(
                MallGoodObject(
                    id = 1,
                    name = "车载手提工具箱",
                    description = "升级可拆装",
                    price = "59.80",
                    imageUrl = "good_1",
                    pddUrl = "https://mobile.yangkeduo.com/goods.html?ps=Jp8nVoYfb1"
                ),
                MallGoodObject(
                    id = 2,
                    name = "三层折工具箱",
                    description = "大容量",
                    price = "39.80",
                    imageUrl = "good_2",
                    pddUrl = "https://mobile.yangkeduo.com/goods2.html?ps=BTe55EA3Bo"
                ),
                MallGoodObject(
                    id = 3,
                    name = "折叠卧铺",
                    description = "方便好收纳",
                    price = "900",
                    imageUrl = "good_3",
                    pddUrl = "https://mobile.yangkeduo.com/goods1.html?ps=0HJERMIvS1"
                ),
                MallGoodObject(
                    id = 5,
                    name = "副驾驶座椅",
                    description = "航空座椅",
                    price = "1402",
                    imageUrl = "good_5",
                    pddUrl = "https://mobile.yangkeduo.com/goods2.html?ps=feQ7kLmfD9"
                ),
                MallGoodObject(
                    id = 6,
                    name = "副驾驶座椅",
                    description = "航空座椅",
                    price = "1655",
                    imageUrl = "good_6",
                    pddUrl = "https://mobile.yangkeduo.com/goods2.html?ps=p3JZ976PYR"
                )
            )

            // 使用FlowRow实现瀑布流效果
            FlowRow(
                modifier = Modifier
                    .fillMaxSize(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                maxItemsInEachRow = Int.MAX_VALUE // 不限制每行最大项数
            ) {
                // The clickable modifier is on the whole fixed-size column, so a tap anywhere on
                // the card, including the empty space below the price, opens the link.
                goods.forEach { item ->
                    // 商品项
                    Column(
                        modifier = Modifier
                            .size(
                                width = 162.dp,
                                height = 172.dp
                            )
                            .clickable {
                                // 打开拼多多链接
                                openPddLink(item.pddUrl)
                            },
                        horizontalAlignment = Alignment.Start
                    ) {
                        // 商品图片（使用指定尺寸）
                        Image(
                            painter = painterResource(getDrawableResourceId(LocalContext.current, item.imageUrl)),
                            contentDescription = "商品图片",
                            modifier = Modifier
                                .size(width = 162.dp, height = 98.dp)
                                .clip(RoundedCornerShape(8.dp)),
                            contentScale = ContentScale.Crop
                        )

                        // Fixed heights: the 98dp image plus 8 + 4 + 4dp of spacers leave 58dp of
                        // the 172dp card for the three text lines.
                        Spacer(modifier = Modifier.height(8.dp))

                        // 产品名称
                        Text(
                            text = item.name,
                            style = Typography.title
                        )

                        Spacer(modifier = Modifier.height(4.dp))

                        // 产品描述
                        Text(
                            text = item.description,
                            style = Typography.small,
                            color = ColorSchema.textSecondary
                        )

                        Spacer(modifier = Modifier.height(4.dp))

                        // 价格
                        Text(
                            text = "¥ ${item.price}",
                            style = Typography.small,
                            color = ColorSchema.error
                        )
                    }
                }

            }
        }
    }
}


/**
 * 打开拼多多链接
 */
private fun openPddLink(url: String) {
    // MainActivity sets this context to itself, so the link starts from the activity. When it is
    // null, the click does nothing and no toast is shown.
    MyApplication.context?.let { ctx ->
        try {
            // ACTION_VIEW with the parsed URI lets the system choose any installed app that can
            // handle the link.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // The intent is started from whatever context MyApplication currently holds, not from
            // the composable's LocalContext.
            ctx.startActivity(intent)
        } catch (e: Exception) {
            // Any exception from parsing or starting the activity ends here. A short toast then
            // reports that the link could not be opened, and the app does not crash.
            Toast.makeText(ctx, "无法打开链接", Toast.LENGTH_SHORT).show()
        }
    }
}

@Preview(name = "pixel3", showBackground = true, device = Devices.PIXEL_3)
@Preview(name = "pixel4a", showBackground = true, device = Devices.PIXEL_4A)
@Preview(name = "pixe2", showBackground = true, device = Devices.PIXEL_2_XL)
@Composable
fun GoodsPagePreview() {
    DriverAssistantTheme {

    }
}

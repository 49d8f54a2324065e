/*
 * Draws a vehicle mileage screen in a Compose ConstraintLayout, with a cropped header image, a
 * back control, a fixed text summary over the image, a shadowed card over the image's lower edge,
 * a section title and a list of yearly mileage cards. Each element gets one reference from
 * createRefs and is placed by linking it to the others in a chain: image to the parent's top, card
 * to the image's bottom, title to the card, and list to the title. The list's height comes from
 * the screen height in dp minus 250. MileageItem renders each yearly card from a year, a date
 * range, a month-to-mileage map, a total and a unit string. The preview wraps the page in the app
 * theme with a fresh navigation controller.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography

private const val TAG = "MileagePage"
/**
 * The back control calls popBackStack on navController, so the caller must pass the controller
 * whose back stack holds this page.
 */
@Composable
@Preview(showSystemUi = false, showBackground = false)
fun MileagePage(navController: NavHostController) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.background)
    ) {
        // Each of the six references is used by exactly one constrainAs below, so a new positioned
        // element needs a new name in this destructuring.
        val (nav, headerBg, headerInfo, headerCard, listTitle, listLayout) = createRefs()
        val context = LocalContext.current
        // displayMetrics describes the whole display, not the space this layout is actually given.
        val device = context.resources.displayMetrics
        // Screen height in dp
        val heightDp= device.heightPixels /LocalDensity.current.density
        // The zIndex of -100 draws the image beneath every sibling, so the back control, the text
        // and the card stay visible where they overlap it. The fixed 218dp height and crop scaling
        // keep that overlap the same on any screen width.
        Image(
            painter = painterResource(id = R.drawable.mileage_bg),
            contentDescription = "Background Image",
            modifier = Modifier
                .fillMaxWidth()
                .height(218.dp)
                .zIndex(-100f)
                .constrainAs(headerBg)
                {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            contentScale = ContentScale.Crop
        )

        // The 30x20dp box is wider than its 12x20dp icon, which widens the tap area, and
        // CenterStart keeps the arrow on the left edge of that area.
        Box(
            modifier = Modifier
                .size(width = 30.dp, height = 20.dp)
                .constrainAs(nav) {
                    top.linkTo(headerBg.top, margin = 56.dp)
                    start.linkTo(parent.start, margin = 24.dp)
                }
                .clickable{
                    navController.popBackStack()
                },
            contentAlignment = Alignment.CenterStart
        ) {
            Icon(
                painter = painterResource(id = R.drawable.nav_back),
                contentDescription = stringResource(R.string.nav_back),
                modifier = Modifier.size(width = 12.dp, height = 20.dp),
                tint = ColorSchema.white
            )
        }

        // The column's start and end are linked to the image and the parent, which both span the
        // full width, so the column is centred horizontally while its texts stay left-aligned
        // inside it.
        Column(
            modifier = Modifier
                .constrainAs(headerInfo) {
                    top.linkTo(headerBg.top, margin = 20.dp)
                    start.linkTo(headerBg.start)
                    end.linkTo(parent.end)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The labels and values alternate. Each label uses textWhiteLabel at W600 and each
            // value uses textWhiteContent in bold bigLarge, with an 8dp spacer between every pair
            // of lines. The day count and distance are fixed strings in this code.
            Text(
                text = "我们相伴度过了",
                color = ColorSchema.textWhiteLabel,
                fontWeight = FontWeight.W600,
                style = Typography.label
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "597天",
                color = ColorSchema.textWhiteContent,
                fontWeight = FontWeight.Bold,
                style = Typography.bigLarge
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "一起走过",
                color = ColorSchema.textWhiteLabel,
                fontWeight = FontWeight.W600,
                style = Typography.label
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "186906km",
                color = ColorSchema.textWhiteContent,
                fontWeight = FontWeight.Bold,
                style = Typography.bigLarge
            )

        }

        // The top margin of -56dp equals the card's 56dp height, which asks for the card's top to
        // sit 56dp above the image's bottom, so the card's bottom meets the image's bottom edge.
        // The padding comes before constrainAs in the chain, so the rounded, shadowed surface is
        // inset 24dp on each side within its full-width bounds.
        Surface(
            shape = RoundedCornerShape(6.dp),
            color = MaterialTheme.colorScheme.background,
            shadowElevation = 4.dp,
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 24.dp)
                .constrainAs(headerCard) {
                    top.linkTo(
                        anchor = headerBg.bottom,
                        margin = -56.dp
                    )
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }

        ) {

        }
        // The section title is linked directly under the card with no margin and shares the card's
        // start anchor.
        Text(
            text = "历史里程",
            modifier = Modifier.constrainAs(listTitle) {
                top.linkTo(headerCard.bottom)
                start.linkTo(headerCard.start)
            },
            style = Typography.title
        )

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height((heightDp-250).dp)
                .padding(vertical = 10.dp, horizontal = 16.dp)
                .constrainAs(listLayout) {
                    top.linkTo(listTitle.bottom)
                    start.linkTo(listTitle.start)
                    end.linkTo(parent.end)
                },
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                item {
                    // Each item is a fixed call with literal values, so the list always shows
                    // these cards, one per item block.
                    MileageItem(
                        year = 2023,
                        timeRange = "07-09~09-20",
                        monthMileage = mapOf(
                            7 to 980,
                            8 to 1009,
                            9 to 1018
                        ),
                        totalMileageKm = 1080,
                        mileageUnit = "km"
                    )
                }
                item {
                    MileageItem(
                        year = 2023,
                        timeRange = "07-09~09-20",
                        monthMileage = mapOf(
                            7 to 980,
                            8 to 1009,
                            9 to 1018
                        ),
                        totalMileageKm = 1080,
                        mileageUnit = "km"
                    )
                }


                item {
                    MileageItem(
                        year = 2023,
                        timeRange = "07-09~09-20",
                        monthMileage = mapOf(
                            7 to 980,
                            8 to 1009,
                            9 to 1018
                        ),
                        totalMileageKm = 1080,
                        mileageUnit = "km"
                    )
                }
            }
        )

    }

}

/**
 * One year's card: the year and its date range, one row per month with that month's mileage, and
 * the year's total.
 */
@Composable
private fun MileageItem(
    year: Int,
    timeRange: String,
    monthMileage: Map<Int, Int>,
    totalMileageKm: Int,
    mileageUnit: String
) {
    // Only the shape is set, so the card uses the Surface default colour and draws no shadow of
    // its own.
    Surface(
        shape = RoundedCornerShape(10.dp),
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // SpaceBetween pushes the year to the left edge and the date range to the right
                // edge. For example, the year 2023 is shown as "2023年".
                Text(text = "${year}年", fontWeight = FontWeight.W600, style = Typography.label)
                Text(text = timeRange, color = ColorSchema.textDisabled2, style = Typography.small)
            }
            // The months appear in the map's iteration order, and mapOf keeps the order in which
            // they were inserted, so 7, 8 and 9 are shown in that order. Each row has a spacer
            // above it. An empty map produces no month rows, and the header is followed directly
            // by the total row.
            monthMileage.forEach { (month, mileage) ->
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(text = "${month}月", color = ColorSchema.textSecondary, style = Typography.small)
                    // The value and the unit are joined with no space, so 980 with "km" shows as
                    // "980km".
                    Text(text = "$mileage$mileageUnit", style = Typography.small)
                }
            }
            // This spacer separates the last month row, or the header when the map is empty, from
            // the total row.
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(text = "合计", color = ColorSchema.textSecondary, style = Typography.small)
                // The total is shown exactly as passed in and is not computed from monthMileage.
                // For example, 1080 with "km" shows as "1080km".
                Text(text = "$totalMileageKm$mileageUnit", fontWeight = FontWeight.W600, style = Typography.label)
            }
        }
    }
}

/**
 * The preview renders the page on an automotive device profile at 720x360dp. A controller from
 * rememberNavController lets the page compose without a real navigation host.
 */
@Composable
@Preview("MileagePage", showBackground = true, device = Devices.AUTOMOTIVE_1024p, widthDp = 720, heightDp = 360)
fun MileagePagePreview() {
    DriverAssistantTheme {
        MileagePage(rememberNavController())
    }

}

/*
 * Draws a vehicle status screen with Jetpack Compose: a ConstraintLayout places a 218 dp header
 * image, a back control, a column of fixed status text, a band on the image's lower edge, a
 * section title and a rounded list panel. Each child is anchored to the parent or to another
 * child's reference, so the header image's position decides where everything below it sits. The
 * panel's height is worked out from the display height, and the only interaction pops the
 * navigation back stack.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import androidx.constraintlayout.compose.ConstraintLayout

private const val TAG = "MileagePage"


@Composable
fun StatePage(navController: NavHostController) {

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        val context = LocalContext.current

        // Destructures six references from createRefs, and each one is bound to a single child
        // through constrainAs below.
        val (
            backButton,
            bgImage,
            titleColumn,
            calText,
            listTitle,
            list,
        ) = createRefs()
        // Screen height in dp, used to size the list area
        val screenHeight = LocalContext.current.resources.displayMetrics.heightPixels
        // Pixels divided by density give dp, so a 2400 px tall display at density 3.0 yields 800
        // dp.
        val density = LocalDensity.current.density
        val realHeight = screenHeight / density
        // The image spans the full width and is anchored top-left; the back button and title
        // column measure their offsets from its top, and the band below is pinned to its bottom.
        Image(
            painter = painterResource(id = R.drawable.mileage_bg),
            contentDescription = "Background Image",
            modifier = Modifier
                .fillMaxWidth()
                .height(218.dp)
                .zIndex(-100f)
                .constrainAs(bgImage) {
                    absoluteLeft.linkTo(parent.absoluteLeft, margin = 0.dp)
                    top.linkTo(parent.top, margin = 0.dp)
                },
            contentScale = ContentScale.Crop
        )
        // The 30×20 dp box gives a wider tap target than the 12 dp icon inside it, and the icon is
        // aligned to its start edge.
        Box(
            modifier = Modifier
                .size(30.dp, 20.dp)
                .constrainAs(backButton) {
                    absoluteLeft.linkTo(parent.absoluteLeft, margin = 16.dp)
                    top.linkTo(bgImage.top, margin = 52.dp)
                }
                .clickable {
                    // Returns to the previous destination; if nothing is on the back stack,
                    // popBackStack returns false and the screen stays.
                    navController.popBackStack()
                },
            contentAlignment = Alignment.CenterStart
        ) {
            Icon(
                painter = painterResource(id = R.drawable.nav_back),
                contentDescription = stringResource(R.string.nav_back),
                modifier = Modifier.size(12.dp, 20.dp),
                tint = ColorSchema.white
            )
        }

        // The 56 dp left margin clears the back button, which ends at 16 + 30 = 46 dp, leaving a
        // 10 dp gap, and both share the same 52 dp offset from the image top.
        Column(
            modifier = Modifier.constrainAs(titleColumn) {
                absoluteLeft.linkTo(parent.absoluteLeft, margin = 56.dp)
                top.linkTo(bgImage.top, margin = 52.dp)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each label and value is fixed text, and the 8 dp spacers between them keep
            // label-value pairs evenly separated.
            Text(
                text = "您的爱车已使用",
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
                text = "目前状况",
                color = ColorSchema.textWhiteLabel,
                fontWeight = FontWeight.W600,
                style = Typography.label
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "良好",
                color = ColorSchema.secondary,
                fontWeight = FontWeight.Bold,
                style = Typography.bigLarge
            )
        }
        // The 32 dp band is pinned to the image's bottom edge, so it overlays the last 32 dp of
        // the 218 dp header rather than sitting below it.
        Surface(
            color = Color(0x4B000000),
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp)
                .constrainAs(calText) {
                    absoluteLeft.linkTo(parent.absoluteLeft, margin = 0.dp)
                    bottom.linkTo(bgImage.bottom, margin = 0.dp)
                },
        ) {

        }

        Text(
            text = "历史里程",
            style = Typography.title,
            modifier = Modifier.constrainAs(listTitle) {
                absoluteLeft.linkTo(parent.absoluteLeft, margin = 24.dp)
                // Anchored to the band's bottom, which equals the image's bottom, so the title
                // starts 20 dp under the header.
                top.linkTo(calText.bottom, margin = 20.dp)
            }
        )

        Surface(
            shape = RoundedCornerShape(10.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height((realHeight - 250).dp)
                .constrainAs(list) {
                    absoluteLeft.linkTo(parent.absoluteLeft, margin = 0.dp)
                    top.linkTo(listTitle.bottom, margin = 16.dp)
                },
        ) {
            // The mileage history, one card per day, newest first.
            LazyColumn(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = MileagePageListContent
            )
        }
    }
}

/**
 * PreviewLightDark renders this function twice in the IDE, once with the light theme and once with
 * the dark theme.
 */
@PreviewLightDark
@Composable
fun StatePagePreview() {
    DriverAssistantTheme {

    }
}

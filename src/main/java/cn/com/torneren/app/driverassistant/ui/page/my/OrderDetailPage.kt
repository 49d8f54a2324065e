/*
 * Shows an order detail screen: a top navigation bar placed below the status bar, then three
 * rounded cards stacked with ConstraintLayout, each fed from the user view model's collected
 * state. Two pieces of state, a show-preview flag and a preview image URL, are created here and
 * passed as MutableState objects to the cargo and unload sections, which gives those sections
 * write access. While the flag is true, a full-screen black dialog shows the image at that URL. A
 * tap, a back press or an outside click clears the flag. A separate preview composable renders in
 * light and dark mode through a multipreview annotation.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import android.content.res.Configuration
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.utils.buildImageRequest
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.UserViewModel

import coil.compose.AsyncImage

private const val TAG = "OrderDetailPage"

@Composable
fun OrderDetailPage(navController: NavHostController) {
    // The MutableState objects are kept so they can be handed to child sections, while the
    // delegates on the next lines give this function plain reads and writes; remember keeps both
    // values across recompositions.
    val showPreviewState = remember { mutableStateOf(false) }
    var showPreview by showPreviewState
    val previewImageUrlState = remember { mutableStateOf("") }
    var previewImageUrl by previewImageUrlState

    ConstraintLayout(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        val userViewModel: UserViewModel = hiltViewModel()
        // collectAsState exposes the view model's state as Compose State, and the State object
        // itself is passed down so each section reads the current value when it recomposes.
        val userState = userViewModel.state.collectAsState()
        // Height of the status bar, converted from pixels
        val topInset = pixelToDp(WindowInsets.statusBars.getTop(LocalDensity.current))
        // Each card's top is linked to the bottom of the element above it, so the layout is a
        // vertical stack with no gaps between the cards.
        val (topNav, headerCard, bodyCard, footerCard) = createRefs()

        TopNav(R.string.nav_order_detail, modifier = Modifier.constrainAs(topNav) {
            // The margin equal to the status bar height keeps the navigation bar from drawing
            // under the system status bar.
            top.linkTo(parent.top, margin = topInset)
        })

        Surface(
            shape = RoundedCornerShape(10.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .constrainAs(headerCard) {
                    top.linkTo(topNav.bottom)
                }
        ) {
            // The first call takes the state, and its result is invoked at once with no arguments.
            OrderDetailInfoContent(userState)()
        }

        Surface(
            shape = RoundedCornerShape(10.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .constrainAs(bodyCard) {
                    top.linkTo(headerCard.bottom)
                }
        ) {
            OrderDetailCargoContent(
                userState = userState,
                previewImageUrl = previewImageUrlState,
                showPreview = showPreviewState
            )
        }

        Surface(
            shape = RoundedCornerShape(10.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .constrainAs(footerCard) {
                    top.linkTo(bodyCard.bottom)
                }
        ) {
            UnloadInfoSection(
                userStat = userState,
                previewImageUrl = previewImageUrlState,
                showPreview = showPreviewState
            )
        }
    }

    // The dialog sits outside the ConstraintLayout and is composed only while the flag is true;
    // usePlatformDefaultWidth = false lets the black Box cover the whole screen instead of a
    // platform-sized window.
    if (showPreview) {
        Dialog(
            onDismissRequest = { showPreview = false },
            properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true, usePlatformDefaultWidth = false)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black)
                    .clickable { showPreview = false }
            ) {
                // ContentScale.Fit scales the whole image to fit inside the screen and leaves the
                // black background visible around it.
                AsyncImage(
                    model = buildImageRequest(LocalContext.current, previewImageUrl),
                    contentDescription = "预览图片",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}

/**
 * The preview renders OrderDetailPagePreviewContent rather than OrderDetailPage, so it needs no
 * NavHostController argument.
 */
@UIModePreviews
@Composable
fun OrderDetailPagePreview() {
    DriverAssistantTheme {
        OrderDetailPagePreviewContent()
    }
}

/**
 * Multipreview: the annotated composable is previewed in the light and in the dark UI mode.
 */
@Preview(name = "Light", uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true)
annotation class UIModePreviews

package cn.com.torneren.app.driverassistant.ui.page.my

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.config.Config
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.pixelToDp

/**
 * Full-screen privacy policy page, twin of TextProtocolPage: the same header row with a close button
 * and title, and below it the policy published at Config.TMS_PRIVACY_URL.
 */
@Composable
fun TextPrivacyPage(navController: NavHostController) {
    ConstraintLayout(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize(),
    ) {
        val (tvCheckNav, tvCheckBox) = createRefs()

        val insetsTop = WindowInsets.statusBars.getTop(LocalDensity.current).pixelToDp()

        Row(
            modifier = Modifier.constrainAs(tvCheckNav) {
                absoluteLeft.linkTo(parent.absoluteLeft, 20.dp)
                top.linkTo(parent.top, insetsTop + 8.dp)
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tapping close pops the back stack and returns to the previous screen.
            Image(painter = painterResource(id = R.drawable.close_big),
                contentDescription = "Location Image",
                modifier = Modifier
                    .size(32.dp)
                    .clickable(
                        onClick = {
                            navController.popBackStack()
                        }
                    ))

            Spacer(modifier = Modifier.width(8.dp))

            Text(
                text = "隐私政策",
                style = Typography.large,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Left,
            )
        }
        // The policy page fills the space from the header's bottom to the parent's bottom.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    webViewClient = WebViewClient()
                    loadUrl(Config.TMS_PRIVACY_URL)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(tvCheckBox) {
                    top.linkTo(tvCheckNav.bottom, 8.dp)
                    bottom.linkTo(parent.bottom)
                    height = Dimension.fillToConstraints
                }
        )
    }
}

@Preview(showSystemUi = true, showBackground = true)
@Composable
fun TextPrivacyPagePreview() {
    DriverAssistantTheme {
        TextPrivacyPage(rememberNavController())
    }
}

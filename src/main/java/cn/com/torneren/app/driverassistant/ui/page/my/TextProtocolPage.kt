/*
 * Shows a full-screen service-agreement document. TextProtocolPage hands a title and a body lambda
 * to TextDocumentPage, which lays out a header row and the body inside one ConstraintLayout. It
 * then calls the lambda with a modifier carrying the body's constraints, and the lambda builds a
 * padded LazyColumn holding TextProtocolPageItemContent. The close icon in the header pops the
 * navigation back stack, so the page is meant to be reached by navigating to it through the given
 * NavHostController.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.pixelToDp

private const val TAG = "TextPrivacyPage"

@Composable
fun TextProtocolPage(navController: NavHostController) {
    // The received bodyModifier must start the chain, because it holds the constraint reference;
    // if it were left off, the list would not be placed below the header or bounded by the screen
    // height.
    TextDocumentPage(navController, "服务协议") { bodyModifier ->
        LazyColumn(modifier = bodyModifier
            .fillMaxWidth()
            .padding(20.dp)) {
            // All the content sits in one lazy item, so it is composed as a single unit; scrolling
            // still works because the column's height is fixed by the constraints.
            item {
                TextProtocolPageItemContent()
            }
        }
    }
}

/**
 * A full-screen text page (TextProtocolPage, TextPrivacyPage): the header row with a close button
 * and title, and the body, given the modifier that stretches it from the header's bottom to the
 * parent's bottom so its content scrolls inside that space.
 */
@Composable
fun TextDocumentPage(navController: NavHostController, title: String, body: @Composable (Modifier) -> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize(),
    ) {
        // The first reference anchors the header row and the second the body, which is positioned
        // relative to the header.
        val (tvCheckNav, tvCheckBox) = createRefs()

        val context = LocalContext.current

        // Window insets come back in pixels and are converted to dp, so they can be added to dp
        // offsets below.
        val insetsTop = WindowInsets.statusBars.getTop(LocalDensity.current).pixelToDp()
        val insetsBottom = WindowInsets.navigationBars.getBottom(LocalDensity.current).pixelToDp()

        Row(
            modifier = Modifier.constrainAs(tvCheckNav) {
                absoluteLeft.linkTo(parent.absoluteLeft, 20.dp)
                // The header clears the status bar by 8dp; a 24dp status bar, for example, puts
                // the row's top 32dp below the screen's top.
                top.linkTo(parent.top, insetsTop + 8.dp)
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The close icon is a 32dp tap target, and tapping it pops this page off the back
            // stack.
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
                text = title,
                style = Typography.large,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Left,
            )
        }
        body(Modifier
            .constrainAs(tvCheckBox) {
                // The body starts directly under the header row, with no gap.
                top.linkTo(tvCheckNav.bottom, 0.dp)
                bottom.linkTo(parent.bottom)
                // Stretches the body from the header's bottom to the parent's bottom, so the
                // content scrolls inside that space.
                height = Dimension.fillToConstraints
            })
    }

}

@Preview(showSystemUi = true, showBackground = true)
@Composable
fun TextProtocolPagePreview() {
    DriverAssistantTheme {

    }
}

/*
 * Lays out the sites screen as a ConstraintLayout with a title bar just below the status bar and a
 * padded Surface that fills the height left beneath it. The page gets VehicleViewModel from Hilt
 * and collects its state flow into Compose State. It passes that State, along with a dialer
 * launcher, to SitesPageContent, which draws the sites. The preview calls the same content
 * composable with a fixed VehicleState of two sample sites and an empty launcher callback, so it
 * renders without Hilt or the view model.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.api.model.SiteObject
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.VehicleState
import cn.com.torneren.app.driverassistant.vm.VehicleViewModel

private const val TAG = "SitesPage"

@Composable
fun SitesPage(navController: NavHostController) = ConstraintLayout(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
    // One reference is for the title bar and one is for the body, and each is bound by constrainAs
    // below.
    val (nav, body) = createRefs()
    // The page recomposes on each new state; passing the State object rather than its value leaves
    // the read to the content composable.
    val state = hiltViewModel<VehicleViewModel>().state.collectAsState()
    // The callback only logs the result; the launcher only opens the dialer for a site's
    // contact.
    val telLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = SitesPageTelLauncherCallback
    )
    // Status bar inset converted to dp, used as the top margin of the navigation bar
    val statusBarHeight = pixelToDp(WindowInsets.statusBars.getTop(LocalDensity.current))
    TopNav(R.string.nav_sites, Modifier.constrainAs(nav) {
        absoluteLeft.linkTo(parent.absoluteLeft, 0.dp)
        // The top margin equals the status bar height, so the bar starts right under it.
        top.linkTo(parent.top, margin = statusBarHeight)
    })

    Surface(Modifier.fillMaxWidth().padding(16.dp, 0.dp).constrainAs(body) {
        absoluteLeft.linkTo(parent.absoluteLeft, 0.dp)
        // The body starts 8dp below the title bar and ends at the parent bottom, with 16dp of
        // horizontal padding.
        top.linkTo(nav.bottom, margin = 8.dp)
        bottom.linkTo(parent.bottom)
        // fillToConstraints sets the height to the full span between those two anchors, so the
        // content gets all the remaining space.
        height = Dimension.fillToConstraints
    }, color = MaterialTheme.colorScheme.background) {
        SitesPageContent(state, telLauncher)
    }
    val screenHeight = LocalContext.current.resources.displayMetrics.heightPixels / LocalDensity.current.density
}

@Preview
@Composable
fun SitesPagePreview() {
    // The theme wrapper lets MaterialTheme colors in the previewed content resolve to the app's
    // scheme.
    DriverAssistantTheme {
        // The preview renders static sample sites, bypassing the Hilt ViewModel.
        SitesPageContent(
            remember { mutableStateOf(VehicleState(siteList = sitesPreviewContent)) },
            rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
        )
    }
}

/**
 * Sample sites for the preview, nearest first as the view model sorts them.
 */
private val sitesPreviewContent = listOf(
    SiteObject(id = 1, name = "包头服务站", address = "内蒙古包头市昆都仑区", distance = 850, contact = "0472-1234567"),
    SiteObject(id = 2, name = "呼和浩特服务站", address = "内蒙古呼和浩特市赛罕区", distance = 152300, contact = "0471-7654321"),
)

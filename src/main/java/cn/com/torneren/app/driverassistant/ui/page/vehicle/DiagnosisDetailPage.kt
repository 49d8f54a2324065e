/*
 * Shows the details of one diagnosed fault: its name as a title, then code, part, description and
 * solution in a rounded card. The fault comes from DiagnosisViewModel's currentFault, so what
 * appears depends on the value set before navigation. The page only reads that value and pops back
 * when the back button is tapped. DiagnosisDetailRow pairs each label with its value.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.components.TopNav
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.DiagnosisViewModel

private const val TAG = "DiagnosisDetailPage"

/**
 * Detail of one fault: the route carries no argument, so the fault is the one the list stored with
 * setCurrentFault before navigating here.
 */
@Composable
fun DiagnosisDetailPage(navController: NavHostController) {
    ConstraintLayout(Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)) {
        // The view model is resolved from the current ViewModelStoreOwner; currentFault shows the
        // tapped fault only if this is the same instance the list wrote to.
        val diagnosisViewModel: DiagnosisViewModel = hiltViewModel()
        // Delegated with by, so reading diagnosisState subscribes this scope and the page
        // recomposes when currentFault changes.
        val diagnosisState by diagnosisViewModel.state.collectAsState()
        val fault = diagnosisState.currentFault
        // The inset is read in pixels and converted to Dp, because it is used as a
        // ConstraintLayout margin; it pushes TopNav below the status bar.
        val statusBarH = WindowInsets.statusBars.getTop(LocalDensity.current).pixelToDp()

        val (topNav, title, content) = createRefs()

        TopNav(R.string.nav_diagnosis,
            modifier = Modifier.constrainAs(topNav) {
                absoluteLeft.linkTo(parent.absoluteLeft, 0.dp)
                // The top margin equals the status-bar height, so with a 24dp bar TopNav starts
                // 24dp below the top edge.
                top.linkTo(parent.top, margin = statusBarH)
            },
            onClickBack = { navController.popBackStack() })

        // The fault name sits 16dp in from the left and 16dp below the nav bar, in line with the
        // card's left edge.
        Text(
            fault.name,
            modifier = Modifier.constrainAs(title) {
                absoluteLeft.linkTo(parent.absoluteLeft, 16.dp)
                top.linkTo(topNav.bottom, 16.dp)
            },
            style = Typography.title
        )

        Surface(
            shape = RoundedCornerShape(10.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .constrainAs(content) {
                    // Only the top is constrained; the card wraps its rows.
                    top.linkTo(title.bottom, 16.dp)
                }
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each row shows its string as stored, so an empty field still shows its label
                // above a blank value.
                DiagnosisDetailRow("故障码", fault.code)
                DiagnosisDetailRow("故障部件", fault.ecuName)
                DiagnosisDetailRow("故障描述", fault.description)
                DiagnosisDetailRow("解决方案", fault.solution)
            }
        }
    }
}

/**
 * A label over its value, with 16dp below.
 */
@Composable
private fun DiagnosisDetailRow(label: String, value: String) {
    // The label gets 8dp beneath it and the value 16dp, so the value's padding is what separates
    // one pair from the next.
    Text(
        label,
        modifier = Modifier.padding(bottom = 8.dp),
        color = ColorSchema.textSecondary,
        style = Typography.label
    )
    Text(text = value, style = Typography.label, modifier = Modifier.padding(bottom = 16.dp))
}

@Preview(showBackground = true)
@Composable
fun DiagnosisDetailPagePreview() {
    DriverAssistantTheme {
        // A fresh controller lets the preview compose without a navigation host.
        DiagnosisDetailPage(rememberNavController())
    }
}

/*
 * Shows the vehicle page's site list as a full-size lazy column, centred, with rows 12 dp apart
 * and 16 dp of bottom padding, filled by a SitesPageItemsContent built from the shared vehicle
 * state and dial launcher.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.vm.VehicleState

@Composable
internal fun SitesPageContent(
    vehicleState: State<VehicleState>,
    telLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // A class instance can serve as the content block because (LazyListScope) -> Unit and
    // LazyListScope.() -> Unit are the same function type in Kotlin.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = SitesPageItemsContent(vehicleState, telLauncher)
    )
}

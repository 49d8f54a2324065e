package cn.com.torneren.app.driverassistant.ui.page.vehicle

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import cn.com.torneren.app.driverassistant.vm.VehicleState

internal class SitesPageItemsContent(
    private val vehicleState: State<VehicleState>,
    private val telLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Reading the state's value here means each new VehicleState swaps in its current
        // siteList; site ids must be unique, since duplicate lazy-list keys make Compose throw.
        val sites = vehicleState.value.siteList
        scope.items(
            count = sites.size,
            // Each row is keyed by its site rather than by its position
            key = { index -> sites[index].id },
            itemContent = sitesPageItemContent(sites, telLauncher)
        )
    }
}

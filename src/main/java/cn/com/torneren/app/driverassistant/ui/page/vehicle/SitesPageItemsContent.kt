/*
 * Builds the rows of the vehicle page's site list. SitesPageItemsContent reads the current site
 * list from the vehicle state and registers one lazy item per site, and sitesPageItemContent
 * returns the composable drawn for each index. Each row shows an icon, the name, the address and a
 * formatted distance, and its call icon runs a DialPhoneAction with that site and the shared
 * launcher. The key function and the row lambda both index into the same list taken at invoke
 * time, so they agree on which site an index means.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.api.model.SiteObject
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.vm.VehicleState

/**
 * Holds the state and launcher so it can be passed as a LazyColumn content block, and rebuilds the
 * items from whatever siteList holds each time it is invoked.
 */
internal class SitesPageItemsContent(
    private val vehicleState: State<VehicleState>,
    private val telLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Read once, so count, key and row content all see the same list, and an empty list gives
        // no rows.
        val sites = vehicleState.value.siteList
        // Site ids must be unique, since a lazy list rejects duplicate keys.
        scope.items(
            count = sites.size,
            // Each row is keyed by its site rather than by its position
            key = { index -> sites[index].id },
            itemContent = sitesPageItemContent(sites, telLauncher)
        )
    }
}

/**
 * One site row: icon, name, address and distance, and a call button that opens the dialer with
 * the site's contact.
 */
internal fun sitesPageItemContent(
    sites: List<SiteObject>,
    telLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val site = sites[index]
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Decorative, so it has no content description.
            Image(
                painter = painterResource(id = R.drawable.site_icon),
                contentDescription = null,
                modifier = Modifier.size(48.dp)
            )
            Spacer(modifier = Modifier.width(12.dp))
            // Weight 1 lets the text column take the width left after the icon, the spacer and the
            // call icon.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = site.name, style = Typography.label, fontWeight = FontWeight.W600)
                Spacer(modifier = Modifier.height(4.dp))
                Text(text = site.address, color = ColorSchema.textDisabled2, style = Typography.small)
                // For the distance text below, 999 is still shown in metres and exactly 1000
                // switches to kilometres. 1234 becomes 1.234 and prints as "1.2 km". The format
                // uses the default locale, so the decimal separator can vary.
                Spacer(modifier = Modifier.height(4.dp))
                // Below 1000 m the distance is shown in metres, else in kilometres.
                Text(
                    text = if (site.distance < 1000) "${site.distance} m" else "%.1f km".format(site.distance / 1000f),
                    color = ColorSchema.textDisabled2,
                    style = Typography.small
                )
            }
            // Unspecified tint keeps the drawable's own colours. The click handler is built from
            // this row's site and the shared launcher.
            Icon(
                painter = painterResource(id = R.drawable.call_tel),
                contentDescription = "拨打电话",
                modifier = Modifier
                    .size(32.dp)
                    .clickable(onClick = DialPhoneAction(site, telLauncher)),
                tint = Color.Unspecified
            )
        }
    }
}

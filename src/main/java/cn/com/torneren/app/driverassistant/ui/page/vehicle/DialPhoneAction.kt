/*
 * Opens the dialer with a site's contact number, and can be passed directly as a no-argument click
 * callback.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import cn.com.torneren.app.driverassistant.api.model.SiteObject

internal class DialPhoneAction(private val site: SiteObject, private val telLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>) : () -> Unit {
    /**
     * ACTION_DIAL only shows the number (for example "tel:0472-1234567"), and the user still
     * places the call.
     */
    override fun invoke() = telLauncher.launch(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + site.contact)))
}

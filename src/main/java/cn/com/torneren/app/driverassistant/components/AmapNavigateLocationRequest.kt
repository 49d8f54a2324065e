package cn.com.torneren.app.driverassistant.components

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import cn.com.torneren.app.driverassistant.utils.hasAskedForPermission
import cn.com.torneren.app.driverassistant.utils.markPermissionAsked

// 定位权限请求处理：首次直接请求，之后视情况跳转到应用设置页
internal class AmapNavigateLocationRequest(
    private val context: Context,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val settingsLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) : () -> Unit {
    override fun invoke() {
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        val hasAsked = hasAskedForPermission(context, permission)

        // The permission is marked as asked before launching. A dismissed first dialog still sends
        // the next call down the rationale branch.
        if (!hasAsked) {
            // First time asking for this permission
            markPermissionAsked(context, permission)
            permissionLauncher.launch(permission)
        } else {
            // Already asked before - check if we should show rationale (non-Activity context counts as yes)
            val shouldShowRationale =
                (context as? android.app.Activity)?.shouldShowRequestPermissionRationale(
                    permission,
                ) != false

            // After an earlier ask, a false rationale means the system dialog will not appear, so
            // the settings page is the only route.
            if (!shouldShowRationale) {
                // User denied permission and checked "Don't ask again" - go to settings
                val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // Reached only when context is an Activity, because a non-Activity context makes
                // shouldShowRationale true.
                intent.data = Uri.fromParts("package", (context as Activity).packageName, null)
                settingsLauncher.launch(intent)
            } else {
                // Show system permission dialog
                permissionLauncher.launch(permission)
            }
        }
    }
}

package cn.com.torneren.app.driverassistant.ui.page.vehicle

import android.app.Activity
import android.util.Log
import androidx.activity.result.ActivityResult

// Logs whether the dialer returned after a call or was cancelled
internal object SitesPageTelLauncherCallback : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        // Any code other than RESULT_OK, including RESULT_CANCELED, is logged as a cancel.
        if (result.resultCode == Activity.RESULT_OK) {
            Log.i("SitesPage", "拨打电话成功")
        } else {
            Log.i("SitesPage", "拨打电话取消")
        }
    }
}

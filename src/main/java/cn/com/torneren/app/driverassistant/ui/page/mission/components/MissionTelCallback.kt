/*
 * Reacts to a phone-call activity result by logging success or cancellation; it holds no state, so
 * one shared object serves every launch.
 */
package cn.com.torneren.app.driverassistant.ui.page.mission.components

import android.app.Activity
import android.util.Log
import androidx.activity.result.ActivityResult

object MissionTelCallback : (ActivityResult) -> Unit {
    override fun invoke(it: ActivityResult) {
        if (it.resultCode == Activity.RESULT_OK) {
            Log.i("MissionItem", "拨打电话成功")
        } else {
            // Any result code other than RESULT_OK lands here, not only RESULT_CANCELED.
            Log.i("MissionItem", "拨打电话取消")
        }
    }
}

/*
 * Accepts the settings screen's activity result and ignores it.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.activity.result.ActivityResult

private object AmapNavigateSettingsResultHandler : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        // Settings 返回后权限状态由后台轮询检测
    }
}

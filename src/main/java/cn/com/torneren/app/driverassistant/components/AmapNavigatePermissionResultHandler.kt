/*
 * Accepts the permission dialog's granted flag and ignores it.
 */
package cn.com.torneren.app.driverassistant.components

private object AmapNavigatePermissionResultHandler : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        // 权限结果由后台轮询处理
    }
}

package cn.com.torneren.app.driverassistant.vm

/**
 * Only invokes the callback, with no navigation or state change done here.
 */
suspend fun onLogoutSuccess(onSuccess: () -> Unit) {
    onSuccess()
}

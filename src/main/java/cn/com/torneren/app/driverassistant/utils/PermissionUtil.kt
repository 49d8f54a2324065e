/*
 * Keeps the list of runtime permissions the app asks for, each paired with its request code, and
 * checks or requests one entry by index through MyApplication.context. Separately, it records in
 * the "permissions" SharedPreferences whether a permission has been asked, defaulting to false.
 */
package cn.com.torneren.app.driverassistant.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.common.CAMERA_PERMISSION_REQUEST_CODE
import cn.com.torneren.app.driverassistant.common.LOCATION_PERMISSION_REQUEST_CODE
import cn.com.torneren.app.driverassistant.common.RECEIVE_SMS_PERMISSION_REQUEST_CODE

// 定义需要的权限列表
private val requiredPermissions = listOf(
    Pair(Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_PERMISSION_REQUEST_CODE),
    Pair(Manifest.permission.CAMERA, CAMERA_PERMISSION_REQUEST_CODE),
    // SmsReceiver fills the reset-password code from incoming SMS
    Pair(Manifest.permission.RECEIVE_SMS, RECEIVE_SMS_PERMISSION_REQUEST_CODE),
)

// 检查权限是否已经授予
fun havePermission(context: Context, permission: String): Boolean {
    return ActivityCompat.checkSelfPermission(
        context,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}

// 检查指定序号的权限，未授予时请求该权限
fun checkAndRequestPermission(permissionIndex: Int = 0) {
    // Handles one index per call. An index past the end, such as 3 for this three-item list, does
    // nothing, while a negative index throws IndexOutOfBoundsException.
    if (permissionIndex >= requiredPermissions.size) {
        // 所有权限都已检查完毕
        return
    }

    val (permission, requestCode) = requiredPermissions[permissionIndex]

    // 检查当前权限
    if (MyApplication.context != null) {
        // Nothing happens when the context is null or the permission is already granted. The
        // request needs the context to be an Activity; otherwise the cast throws
        // ClassCastException.
        if (ActivityCompat.checkSelfPermission(MyApplication.context!!, permission) != PackageManager.PERMISSION_GRANTED) {
            // 权限未授予，请求该权限
            ActivityCompat.requestPermissions(MyApplication.context!! as Activity, arrayOf(permission), requestCode)
        }
    }
}

fun hasAskedForPermission(context: Context, permission: String): Boolean {
    val sharedPreferences = context.getSharedPreferences("permissions", Context.MODE_PRIVATE)
    return sharedPreferences.getBoolean(permission, false)
}

fun markPermissionAsked(context: Context, permission: String) {
    val sharedPreferences = context.getSharedPreferences("permissions", Context.MODE_PRIVATE)
    // apply() writes to disk in the background, but the new flag is visible at once to later reads
    // in this process.
    sharedPreferences.edit().putBoolean(permission, true).apply()
}

fun getRequiredPermissions(): List<Pair<String, Int>> {
    return requiredPermissions
}

/*
 * Pairs an app's package name and display name with its icon.
 */
package cn.com.torneren.app.driverassistant.components

import android.graphics.drawable.Drawable

data class AppInfo(
    val appPackage: String,
    val appName: String,
    val icon: Drawable,
)

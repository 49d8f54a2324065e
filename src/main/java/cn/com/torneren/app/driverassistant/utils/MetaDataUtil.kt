package cn.com.torneren.app.driverassistant.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * The string value of the application's <meta-data> named key, or "" when there is none.
 */
fun getMetaDataValue(context: Context, key: String): String =
    context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData?.getString(key) ?: ""

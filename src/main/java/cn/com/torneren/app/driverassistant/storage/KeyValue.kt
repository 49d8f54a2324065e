/*
 * Reads and writes strings in the private "myapp" shared preferences through index syntax, opening
 * the preferences from the application context on each call.
 */
package cn.com.torneren.app.driverassistant.storage

import android.content.Context

import cn.com.torneren.app.driverassistant.MyApplication

object KeyValue {
    operator fun get(key: String): String? {
        val sharedPreferences = MyApplication.context?.getSharedPreferences(
            "myapp",
            Context.MODE_PRIVATE
        )
        // A missing key yields an empty string; null comes back only when the application context
        // is null.
        return sharedPreferences?.getString(key, "")
    }

    operator fun set(key: String, value: String) {
        val sharedPreferences = MyApplication.context?.getSharedPreferences(
            "myapp",
            Context.MODE_PRIVATE
        )
        val edit = sharedPreferences?.edit()
        edit?.putString(key, value)
        // apply saves asynchronously; if the context is null, nothing is stored and no error is
        // raised.
        edit?.apply()
    }
}

/*
 * Shows a Toast from a given context. The String extension queues that display on mainScope, using
 * the application's stored context.
 */
package cn.com.torneren.app.driverassistant.utils

import android.content.Context
import android.widget.Toast
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.api.mainScope
import kotlinx.coroutines.launch

class ToastUtil(private val context: Context) {
    fun show(msg: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, msg, duration).show()
    }
}

/**
 * Safe to call from any thread: the toast is posted to the main thread. Nothing shows while
 * MyApplication.context is unset.
 */
fun String.showToast(duration: Int) {
    mainScope.launch {
        // The context is read when the coroutine runs, not when showToast is called.
        MyApplication.context?.let { ToastUtil(it).show(this@showToast, duration) }
    }
}

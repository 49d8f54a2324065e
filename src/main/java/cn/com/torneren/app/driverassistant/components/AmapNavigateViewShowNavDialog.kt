/*
 * Sets the dialog flag to true on each call; it never sets it back to false.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.runtime.MutableState

// 显示导航对话框的处理 Lambda
internal class AmapNavigateViewShowNavDialog(private val showNavDialog: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showNavDialog.value = true
    }
}

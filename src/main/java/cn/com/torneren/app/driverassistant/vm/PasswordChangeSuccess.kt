package cn.com.torneren.app.driverassistant.vm

import android.widget.Toast

import cn.com.torneren.app.driverassistant.MyApplication

/**
 * Shows a long password-changed toast, then pops the back stack when a NavController exists.
 */
suspend fun showPasswordChangedAndPop() {
    Toast.makeText(MyApplication.context, "密码修改成功", Toast.LENGTH_LONG).show()
    MyApplication.navController?.popBackStack()
}

package cn.com.torneren.app.driverassistant.vm

import android.widget.Toast

import cn.com.torneren.app.driverassistant.MyApplication

/**
 * Shows a long toast saying the phone number changed, then pops the back stack when a
 * NavController exists.
 */
suspend fun showTelChangedAndPop() {
    Toast.makeText(MyApplication.context, "手机号修改成功", Toast.LENGTH_LONG).show()
    MyApplication.navController?.popBackStack()
}

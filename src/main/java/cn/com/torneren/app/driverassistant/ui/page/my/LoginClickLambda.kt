/*
 * Click handler for the login button. It checks the password field and then asks UserViewModel to
 * log in with userStat's userTel, the password and a callback that changes the bottom navigation
 * selection.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cn.com.torneren.app.driverassistant.vm.BottomNavViewModel
import cn.com.torneren.app.driverassistant.vm.UserState
import cn.com.torneren.app.driverassistant.vm.UserViewModel

internal class LoginClickLambda(
    private val isPassword: MutableState<Boolean>,
    private val password: MutableState<String>,
    private val context: Context,
    private val userViewModel: UserViewModel,
    private val userStat: State<UserState>,
    private val navViewModel: BottomNavViewModel
) : () -> Unit {
    override fun invoke() {
        // The empty check runs only when isPassword is true; otherwise login is called even with
        // an empty password.
        if (isPassword.value && TextUtils.isEmpty(password.value)) {
            Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show()
        } else {
            // All values are read at click time rather than at construction, so the latest typed
            // password and user state are used.
            userViewModel.login(
                userStat.value.userTel,
                password.value,
                SelectHomeTabLambda(navViewModel)
            )

        }
    }
}

/*
 * Click handler that does nothing unless changing is enabled; it then checks that password and
 * confirmation match exactly and only then passes the verification code and both passwords to the
 * view model, while a mismatch shows a long toast and returns early.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import cn.com.torneren.app.driverassistant.vm.UserViewModel

private class ChangePasswordAction(
    private val enabledChange: Boolean,
    private val context: Context,
    private val userViewModel: UserViewModel,
    private val password: MutableState<String>,
    private val confirmPassword: MutableState<String>,
    private val verifyCode: MutableState<String>
): () -> Unit {
    override fun invoke() {
        // When changing is disabled, invoking is a silent no-op.
        if (enabledChange) {

            if (!password.value.equals(confirmPassword.value)) {
                Toast.makeText(context, "密码与确认密码必须相同", Toast.LENGTH_LONG).show()
                return
            }

            userViewModel.changePassword(
                verifyCode.value,
                password.value,
                confirmPassword.value
            )
        }
    }
}

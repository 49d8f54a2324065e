/*
 * A no-argument callback that asks the view model to send a verification code to the phone number
 * in the current user state.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cn.com.torneren.app.driverassistant.vm.UserState
import cn.com.torneren.app.driverassistant.vm.UserViewModel

internal class SendVerificationCodeAction(
    private val userViewModel: UserViewModel,
    private val userState: State<UserState>,
    private val isVerifyCodeSent: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The number is read on each invocation, not at construction. The sent flag flips only
        // when the view model runs this completion lambda.
        userViewModel.sendVerificationCode(userState.value.userTel) {
            isVerifyCodeSent.value = true
        }
    }
}

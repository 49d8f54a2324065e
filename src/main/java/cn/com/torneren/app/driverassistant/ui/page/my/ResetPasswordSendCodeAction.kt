/*
 * Builds a send-code click handler that asks the view model to send a verification code.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cn.com.torneren.app.driverassistant.vm.UserState
import cn.com.torneren.app.driverassistant.vm.UserViewModel

fun ResetPasswordSendCodeAction(
    userViewModel: UserViewModel,
    userState: State<UserState>,
    isVerifyCodeSent: MutableState<Boolean>
): () -> Unit {
    return {
        // The phone number is read from userState when the handler is called, not when it is
        // built, and the sent flag is set through the callback the view model receives.
        userViewModel.sendVerificationCode(
            userState.value.userTel,
            ResetPasswordCodeSentSetter(isVerifyCodeSent)
        )
    }
}

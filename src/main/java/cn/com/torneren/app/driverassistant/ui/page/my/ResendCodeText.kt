/*
 * Shows the tappable text next to a verification code field, driven by a shared sent flag and a
 * countdown value. While the flag is false, the text shows the request prompt in the primary color
 * and a tap runs SendVerificationCodeAction with the view model, user state and flag. While it is
 * true, the text shows the resend label with the remaining seconds in a disabled color, and the
 * tap is turned off. Whatever flips the flag and lowers the countdown decides when the text
 * becomes clickable again.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.vm.UserState
import cn.com.torneren.app.driverassistant.vm.UserViewModel

// Verification code button text; shows the countdown and is not clickable while a code is pending.
private class ResendCodeText(
    private val isVerifyCodeSent: MutableState<Boolean>,
    private val countdown: MutableIntState,
    private val userViewModel: UserViewModel,
    private val userState: State<UserState>
): @Composable () -> Unit {
    @Composable
    override fun invoke() {

        // Fills the parent slot and centers the text within it.
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            // A fresh action object is created on every recomposition. Reading isVerifyCodeSent
            // and countdown here makes any change to either redraw the label, color and enabled
            // state together.
            Text(
                modifier =
                Modifier.clickable(
                    enabled = !isVerifyCodeSent.value,onClick =SendVerificationCodeAction(
                        userViewModel = userViewModel,
                        userState = userState,
                        isVerifyCodeSent = isVerifyCodeSent
                    )
                ),
                text = if (isVerifyCodeSent.value) "重新发送(${countdown.intValue}s)" else "获取验证码",
                style = Typography.small,
                color = if (isVerifyCodeSent.value) ColorSchema.textDisabled2 else ColorSchema.primary
            )
        }

    }
}

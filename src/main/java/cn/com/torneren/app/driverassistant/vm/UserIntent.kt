/*
 * A closed set of user requests: send a verification code, or reset the password.
 */
package cn.com.torneren.app.driverassistant.vm

/**
 * Requests ResetPasswordPage hands to UserViewModel.send.
 */
sealed class UserIntent {
    data class SendVerifyCode(val phone: String) : UserIntent()

    data class ResetPassword(val code: String, val password: String) : UserIntent()
}

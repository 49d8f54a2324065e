package cn.com.torneren.app.driverassistant.ui.page.my.components

import androidx.compose.runtime.Composable

/**
 * Composable lambda value that always shows the code view with the fixed argument "12345".
 */
internal val SmsVerificationCodeContent = @Composable {
    SmsVerificationCode("12345")
}

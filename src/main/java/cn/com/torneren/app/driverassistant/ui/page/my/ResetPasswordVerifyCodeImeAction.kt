package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.foundation.text.KeyboardActionScope

// The verification code field does nothing on its IME action.
fun resetPasswordVerifyCodeImeAction(): (KeyboardActionScope) -> Unit {
    // Each call returns a fresh empty lambda; the scope is never read.
    return {
    }
}

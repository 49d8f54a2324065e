/*
 * Builds a no-argument callback that sets the verification-code-sent flag to true.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableState

fun ResetPasswordCodeSentSetter(
    isVerifyCodeSent: MutableState<Boolean>
): () -> Unit {
    return {
        isVerifyCodeSent.value = true
    }
}

package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Counts down once per second after a code was sent, then re-enables sending and resets to 60.
suspend fun resetPasswordCountdown(
    isVerifyCodeSent: MutableState<Boolean>,
    countdown: MutableIntState
) {
    // Nothing happens unless a code was sent; the counter stays unchanged.
    if (!isVerifyCodeSent.value) return
    while (countdown.intValue > 0) {
        delay(1000L)
        countdown.intValue = countdown.intValue - 1
    }
    isVerifyCodeSent.value = false
    // Resets to 60 so the next send waits again.
    countdown.intValue = 60
}

/*
 * A suspending countdown that runs only after a code is sent. It decrements the counter once per
 * second, then clears the sent flag and resets the counter to 60.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun runVerifyCodeCountdown(
    isVerifyCodeSent: MutableState<Boolean>,
    countdown: MutableIntState
) {
    if (!isVerifyCodeSent.value) {
        return
    }

    // From 60 this takes about 60 seconds; a counter already at 0 goes straight to the reset.
    while (countdown.intValue > 0) {
        delay(1000)
        countdown.intValue--
    }

    isVerifyCodeSent.value = false
    countdown.intValue = 60
}

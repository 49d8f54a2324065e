/*
 * Loops forever, waiting 60,000 ms and then storing the current clock time in this state, so it
 * never returns.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle.components

import androidx.compose.runtime.MutableLongState

import kotlinx.coroutines.delay

private suspend fun MutableLongState.tickCurrentTime(): Nothing {
    while (true) {
        delay(60 * 1000L)
        value = System.currentTimeMillis()
    }
}

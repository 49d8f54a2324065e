/*
 * Suspends while diagnosis runs, adding one to a dot counter every 500ms until startStatus reads
 * false.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State

import cn.com.torneren.app.driverassistant.vm.DiagnosisState

import kotlinx.coroutines.delay

suspend fun animateDots(dotsCount: MutableIntState, diagnosisState: State<DiagnosisState>) {
    while (diagnosisState.value.startStatus) {
        delay(500)
        // Status is checked before each delay, so one tick can land after a stop.
        dotsCount.intValue++
    }
}

/*
 * Holds one stored composable lambda that shows DiagnosisDetailPage with a freshly remembered
 * navigation controller.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

object ComposableSingletonsDiagnosisDetailPageKt {
    internal val diagnosisDetailPage: @Composable () -> Unit = {
        DiagnosisDetailPage(rememberNavController())
    }
}

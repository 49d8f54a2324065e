/*
 * Holds three integer ids, diagnosticsId, vehicleId and scriptId, each defaulting to zero.
 */
package cn.com.torneren.app.driverassistant.api.model

data class StartDiagnosisResult(
    val diagnosticsId:Int = 0,
    val vehicleId:Int = 0,
    val scriptId:Int = 0
)

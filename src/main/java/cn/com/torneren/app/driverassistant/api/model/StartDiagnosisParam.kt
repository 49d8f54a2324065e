/*
 * Wraps a single vin string that defaults to empty when omitted.
 */
package cn.com.torneren.app.driverassistant.api.model

data class StartDiagnosisParam(
    val vin:String = ""
)

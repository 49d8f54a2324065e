/*
 * Immutable snapshot of a diagnosis session: button text, VIN, item counts, faults and a thread.
 * Its defaults describe a session that has not started.
 */
package cn.com.torneren.app.driverassistant.vm

import cn.com.torneren.app.driverassistant.api.model.DiagnosisFault

data class DiagnosisState(
    val btnTxt: String = "开始诊断",
    val diagnosticsId: Int = 0,
    val vin: String = "",
    val startStatus: Boolean = false,
    val updateTime: Long = 0,
    val itemCount: Int = 20,
    val fixItemCount: Int = 0,
    val faultList: List<DiagnosisFault> = emptyList(),
    val currentFault: DiagnosisFault = DiagnosisFault(),
    @Transient val diagnosisThread: Thread? = null
)

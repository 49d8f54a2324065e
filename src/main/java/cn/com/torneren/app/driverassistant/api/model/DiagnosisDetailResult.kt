/*
 * One diagnosis record with status, total, timestamps and a fault list that defaults to empty.
 */
package cn.com.torneren.app.driverassistant.api.model

data class DiagnosisDetailResult(
    val id: Int = 0,
    val status: Int = 0,
    val total: Int = 0,
    val createdAt: Long = 0,
    val updatedAt: Long = 0,
    val detail: List<DiagnosisFault> = emptyList()
)

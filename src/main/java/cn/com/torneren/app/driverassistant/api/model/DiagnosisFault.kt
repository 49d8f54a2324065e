/*
 * One fault entry keyed by ecuId with code, text and solution; every field defaults to zero or
 * empty.
 */
package cn.com.torneren.app.driverassistant.api.model

data class DiagnosisFault(
    val id: Int = 0,
    val ecuId: Int = 0,
    val ecuName: String = "",
    val code: String = "",
    val name: String = "",
    val description: String = "",
    val solution: String = ""
)

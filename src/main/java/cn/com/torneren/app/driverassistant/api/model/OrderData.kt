/*
 * Holds one order as strings; no defaults, so every field must be passed.
 */
package cn.com.torneren.app.driverassistant.api.model

data class OrderData(
    val status: String,
    val plateNumber: String,
    val cargo: String,
    val shipper: String,
    val loadingAddress: String,
    val unloadingAddress: String,
    val receiver: String,
    val remark: String
)

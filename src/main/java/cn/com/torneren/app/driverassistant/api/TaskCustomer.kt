/*
 * Holds a customer record whose fields all default to empty strings, zero or type 1.
 */
package cn.com.torneren.app.driverassistant.api

data class TaskCustomer(
    val id: Long = 0,
    val name: String = "",
    val alias: String = "",
    val contactor: String = "",
    val phone: String = "",
    val type: Int = 1,
)

/*
 * Describes one mall product; all fields default, so it builds without arguments.
 */
package cn.com.torneren.app.driverassistant.api.model

data class MallGoodObject(
    val id: Long = 0L,
    val name: String = "",
    val description: String = "",
    val price: String = "0.00",
    val imageUrl: String = "",
    val pddUrl: String = ""
)

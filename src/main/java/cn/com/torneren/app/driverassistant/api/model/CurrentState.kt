package cn.com.torneren.app.driverassistant.api.model

/**
 * 汽车现场信息
 */
data class CurrentState(
    val name: String = "",
    val icon: String = "",
    val state: String = ""
)

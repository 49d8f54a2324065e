package cn.com.torneren.app.driverassistant.api.model

/**
 * 服务订单评价
 */
data class ServiceOrderEvaluateParam(
    val score: Float = 0F,
    //服务评价
    val serviceEvaluation: String = ""
)

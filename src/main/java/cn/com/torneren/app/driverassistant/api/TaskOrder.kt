package cn.com.torneren.app.driverassistant.api

/**
 * Sender and receiver are flattened to name and alias; weight is recorded at both ends.
 */
data class TaskOrder(
    val cargoName: String,  //货物名称
    val loadedAt: Long,     //发货时间
    val senderCustomerName: String, //货源方
    val senderCustomerAlias: String,    //标签
    val loadedWeight: Float,   //发货重量
    val unloadedAt: Long,   //收货时间
    val receiverCustomerName: String,   //收货方
    val receiverCustomerAlias: String,  //标签
    val unloadedWeight: Float, //收货重量
    val totalMiles: Float,  //总公里数
)

package cn.com.torneren.app.driverassistant.api.model

/**
 * 行驶证正面
 */
data class VehicleLicenseFace(
    //住址
    val address: String = "",
    //发动机编号
    val engineNumber: String = "",
    //发证时间
    val issueDate: String = "",
    //车辆型号
    val model: String = "",
    //所有人
    val owner: String = "",
    //车牌号
    val plateNumber: String = "",
    //注册时间
    val registerDate: String = "",
    //使用性质
    val useCharacter: String = "",
    //车辆类型
    val vehicleType: String = "",
    //车辆识别码，等同于车架号
    val vin: String = ""
)

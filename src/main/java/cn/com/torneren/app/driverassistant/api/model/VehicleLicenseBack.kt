package cn.com.torneren.app.driverassistant.api.model

/**
 * 行驶证背面
 */
data class VehicleLicenseBack(
    //核定载重质量
    val approvedLoad: String = "",
    //核定载人数
    val approvedPassengerCapacity: String = "",
    //能源类型
    val energyType: String = "",
    //档案编号
    val fileNumber: String = "",
    //总质量
    val grossMass: String = "",
    //检验记录
    val inspectionRecord: String = "",
    //外廓尺寸
    val overallDimension: String = "",
    //号牌号码
    val plateNumber: String = "",
    //准牵引总质量
    val tractionMass: String = "",
    //整备质量
    val unladenMass: String = ""
)

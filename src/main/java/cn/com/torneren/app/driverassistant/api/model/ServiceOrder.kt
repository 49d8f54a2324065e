package cn.com.torneren.app.driverassistant.api.model

/**
 * 服务订单
 */
data class ServiceOrder(
    val id: Long = 0,
    val vehicleId: Long = 0,
    val vin: String = "",
    val plateNumber: String = "",
    val vehicleMiles: Int = 0,
    val vehicleOwner: String = "",
    val applicant: String = "",
    val applicantPhone: Long = 0,
    val applicationTime: Long = 0L,
    val description: String = "",
    val reason: String = "",
    val solution: String = "",
    //@see ServiceOrderType
    val type: Int = ServiceOrderType.REPAIR.code,
    //@see ServiceOrderStatus
    val status: Int = ServiceOrderStatus.NEW.code,
    //@see ServiceOrderExamineStatus
    val examineStatus: Int = ServiceOrderExamineStatus.NEW.code,
    val examineNotes: String = "",
    val applicationAddress: String = "",
    val applicationLocation: String = "",
    val acceptedTime: Long = 0,
    val finishTime: Long = 0,
    //照片链接地址
    val appImages: List<String> = emptyList(),
    val images: String = "",
    val mechanicName: String = "",
    val mechanicPhone: String = "",
    val score: Float = 0F,
    val serviceEvaluation: String = "",
    val location: String = "",
    val vehicleModel: VehicleModel = VehicleModel(),
    //服务站点
    val applicationSite: SiteObject = SiteObject()
)

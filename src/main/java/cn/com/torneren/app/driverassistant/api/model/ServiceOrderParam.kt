package cn.com.torneren.app.driverassistant.api.model

import okhttp3.MultipartBody

/**
 * images is the only mutable field, so pictures can be attached after construction; null means
 * none. applicantPhone is a Long, so a leading zero cannot be kept.
 */
data class ServiceOrderParam(
    val vin: String = "",                           // 车辆 VIN
    val plateNumber: String = "",                   // 车辆牌照
    val applicant: String = "",                     // 申请人
    val applicantPhone: Long = 0,                   // 申请人电话
    val applicationTime: Long = 0,                  // 申请时间（ms）
    val applicationSiteId: Long = 0,                // 申请服务网点 ID
    val applicationAddress: String = "",            // 申请服务地址
    val applicationLocation: String = "",           // 申请服务经纬度
    val description: String = "",                   // 描述
    var images: List<MultipartBody.Part>? = null, // 描述图片
    val type: Int = ServiceOrderType.REPAIR.code     //服务类型：10 - 维修，20 - 技改，30 - 保养
)

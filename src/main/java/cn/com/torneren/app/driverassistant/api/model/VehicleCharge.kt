package cn.com.torneren.app.driverassistant.api.model

import cn.com.torneren.app.driverassistant.api.BillingMode
import cn.com.torneren.app.driverassistant.api.ChargeType

/**
 * 描述：查询站点罗列
 */
data class VehicleCharge(
    val id: Long = 0,
    val name: String = "",
    val address: String = "",
    val location: String = "",
    //营业开始时间
    val businessStartedAt: String = "",
    //营业结束时间
    val businessEndedAt: String = "",
    //充电类型
    val chargeType: Int = ChargeType.CHARGING.code,
    //充电桩数量
    val chargeNum: Int = 1,
    //电费
    val electricRate: Float = 0f,
    //服务费
    val serviceCharge: Float = 0f,
    //服务费费率
    val serviceChargeRate: Float = 0f,
    //生效时间
    val effectiveFeeStartedAt: Long = 0,
    //过期时间
    val effectiveFeeEndedAt: Long = 0,
    //统一电价
    val unifiedElectricPrice: Float = 0f,
    val peakElectricPrice: String = "",
    val billingMode: Int = BillingMode.PEAK.code,
    val updatedAt: Long = 0,
    val createdAt: Long = 0,
    val status: Int = 0,

    val electricityFees: Float = 0f,

    var distance: Int = 0
)

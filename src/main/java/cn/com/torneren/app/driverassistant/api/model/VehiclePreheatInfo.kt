/*
 * Preheat state for one vehicle with its nested report; only status is mutable, defaulting to
 * HEATCOMPLATE's code.
 */
package cn.com.torneren.app.driverassistant.api.model

data class VehiclePreheatInfo(
    val heatReportId: Long = 0L,// 预热报告ID
    val vehicleId: Long = 0L,// 车辆ID
    val vin: String = "",//VIN
    var status: Int = VehiclePreheatStatus.HEATCOMPLATE.code,//状态
    val createdAt: Long = 0L,// 预热开始时间
    val countDown: Int = 0,// 预热时长（秒）
    val report: VehiclePreheatReport = VehiclePreheatReport()
)

/*
 * One immutable snapshot for VehicleViewModel: site and charge lists, vehicle stats, preheat
 * status and schedule. Every field has an empty or default value, and each update replaces the
 * snapshot through copy.
 */
package cn.com.torneren.app.driverassistant.vm

import cn.com.torneren.app.driverassistant.api.model.SiteObject
import cn.com.torneren.app.driverassistant.api.model.VehicleCharge
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatInfo
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatSchedule
import cn.com.torneren.app.driverassistant.api.model.VehicleStatInfo

data class VehicleState(
    val siteList: List<SiteObject> = emptyList(),
    val statInfo: VehicleStatInfo = VehicleStatInfo(),
    val preheatStat: VehiclePreheatInfo = VehiclePreheatInfo(),
    val preheatSchedule: VehiclePreheatSchedule = VehiclePreheatSchedule(),
    val chargeList: List<VehicleCharge> = emptyList()
)

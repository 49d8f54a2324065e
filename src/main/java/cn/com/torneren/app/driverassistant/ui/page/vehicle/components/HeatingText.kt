package cn.com.torneren.app.driverassistant.ui.page.vehicle.components

import androidx.compose.runtime.MutableLongState

import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatStatus
import cn.com.torneren.app.driverassistant.vm.VehicleState

/**
 * 获取已加热时间文案
 */
private fun getHeatingText(
    vehicleState: VehicleState,
    currentTimeMillis: MutableLongState,
) =
    if (vehicleState.preheatStat.status == VehiclePreheatStatus.HEATING.code && (vehicleState.preheatStat.report?.startSec
            ?: 0L) > 0
    )
        "电池已加热${((currentTimeMillis.value - vehicleState.preheatStat.report.startSec) / 1000 / 60).toInt()}分钟"
    else
        "预热请求中"

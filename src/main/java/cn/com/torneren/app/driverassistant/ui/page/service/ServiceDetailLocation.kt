package cn.com.torneren.app.driverassistant.ui.page.service

import androidx.compose.runtime.State
import cn.com.torneren.app.driverassistant.vm.ServiceState
import kotlin.jvm.internal.Ref

// applicationLocation holds "lon,lat" (经纬度); the refs are left untouched unless it has exactly two parts
internal fun parseServiceLocation(
    serviceState: State<ServiceState>,
    lat: Ref.DoubleRef,
    lon: Ref.DoubleRef
) {
    if (serviceState.value.currentServiceOrder.applicationLocation.isNotEmpty() &&
        serviceState.value.currentServiceOrder.applicationLocation.split(",").size == 2
    ) {
        lat.element = serviceState.value.currentServiceOrder.applicationLocation.split(",")[1].toDouble()
        lon.element = serviceState.value.currentServiceOrder.applicationLocation.split(",")[0].toDouble()
    }
}

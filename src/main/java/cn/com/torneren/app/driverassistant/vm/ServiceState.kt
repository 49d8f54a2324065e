/*
 * Snapshot of the service order screen, holding the status filter (starting at NEW's code), the
 * loaded order list and the order in focus, each replaced through copy.
 */
package cn.com.torneren.app.driverassistant.vm

import cn.com.torneren.app.driverassistant.api.model.ServiceOrder
import cn.com.torneren.app.driverassistant.api.model.ServiceOrderStatus

data class ServiceState(
    val selectedOrderStatus: Int = ServiceOrderStatus.NEW.code,
    val serviceOrderList: List<ServiceOrder> = listOf(),
    val currentServiceOrder: ServiceOrder = ServiceOrder(),
)

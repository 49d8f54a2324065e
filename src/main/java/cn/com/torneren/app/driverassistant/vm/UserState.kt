/*
 * Holds user-related screen state in one immutable value: profile, vehicles, orders with their
 * selected filters, cargo and sender and receiver lists, and driving and safety statistics. Every
 * property has a default, so UserState() yields an empty starting state, and changes are made by
 * producing new instances.
 */
package cn.com.torneren.app.driverassistant.vm

import cn.com.torneren.app.driverassistant.api.TaskCargo
import cn.com.torneren.app.driverassistant.api.TaskCustomer
import cn.com.torneren.app.driverassistant.api.model.OrderItem
import cn.com.torneren.app.driverassistant.api.model.TmsDriver
import cn.com.torneren.app.driverassistant.api.model.UserDriverEvent
import cn.com.torneren.app.driverassistant.api.model.UserVehicle
import cn.com.torneren.app.driverassistant.ui.page.my.components.FilterSelectedIds
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * As a data class, copy() replaces only the named properties. Copy defaults to the existing
 * values, so orderCurrentMonth keeps its stored month. Only the constructor default reads the
 * system clock, formatting the current date as four-digit year, hyphen, two-digit month.
 */
data class UserState(
    /**
     * 用户姓名
     */
    val userName: String = "",
    /**
     * 用户电话
     */
    val userTel: String = "",
    /**
     * 用户身份
     */
    val identity: String = "",
    /**
     * 认证跳转链接
     */
    val iviAuthUrl: String = "",
    /**
     * 当前车辆详情
     */
    val currentVehicle: UserVehicle = UserVehicle(),
    /**
     * 用户绑定车辆列表
     */
    val vehicleList: List<UserVehicle> = emptyList(),
    /**
     * 订单列表
     */
    val orderList: List<OrderItem> = emptyList(),
    /**
     * 已选的订单过滤项
     */
    val orderFilterIds: FilterSelectedIds = FilterSelectedIds(),
    /**
     * 已选的订单货物
     */
    val cargoList:List<TaskCargo> = emptyList(),
    /**
     * 已选的订单发货点
     */
    val senderList:List<TaskCustomer> = emptyList(),
    /**
     * 已选的订单收货点
     */
    val receiverList:List<TaskCustomer> = emptyList(),
    /**
     * 当前选择的订单
     */
    val currentOrder: OrderItem = OrderItem(),
    /**
     * 当前用户，统计的订单状态
     */
    val orderStat: OrderStat = OrderStat(),
    /**
     * 当前选择的订单，行驶的月份
     */
    val orderCurrentMonth:String = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM")),
    /**
     * 当前车主信息
     */
    val driver: TmsDriver = TmsDriver(),
    /**
     * 行车统计数据
     */
    val operationData: OperationData = OperationData(),
    /**
     * 行车安全数据
     */
    val safeData: UserDriverEvent = UserDriverEvent()
)

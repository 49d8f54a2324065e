/*
 * Holds getWeekStr as a function value that takes an Int argument.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle.components

private val weekStr = { i: Int -> getWeekStr(i) }

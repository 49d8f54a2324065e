/*
 * Pairs a cargo id with its name, both defaulted when absent.
 */
package cn.com.torneren.app.driverassistant.api

data class TaskCargo(
  // id
  val id: Long = 0,
  // 名称
  val name: String = ""
)

/*
 * Enumerates three service order types with numeric codes and labels; ServiceOrderParam defaults
 * to the REPAIR code.
 */
package cn.com.torneren.app.driverassistant.api.model

enum class ServiceOrderType(public val code: Int, public val label: String) {

    /** 维修 */
    REPAIR(10, "维修"),

    /** 技改 */
    TECHNICAL(20, "技改"),

    /** 保养 */
    MAINTENANCE(30, "保养")

}

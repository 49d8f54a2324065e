/*
 * Enumerates four service order statuses, each pairing a numeric code with a Chinese display
 * label.
 */
package cn.com.torneren.app.driverassistant.api.model

enum class ServiceOrderStatus(public val code: Int, public val label: String) {

    /** 未激活 */
    NEW(160, "未激活"),

    /** 已激活 */
    ACTIVE(162, "已激活"),

    /** 已完成 */
    COMPLETED(200, "已完成"),

    /** 已删除 */
    DELETED(121, "已删除")

}

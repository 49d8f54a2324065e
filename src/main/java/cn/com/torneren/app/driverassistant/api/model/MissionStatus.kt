/*
 * Names mission states, each carrying a fixed integer code.
 */
package cn.com.torneren.app.driverassistant.api.model

enum class MissionStatus(val code: Int) {
    UNKNOWN(0),
    OPEN(10),
    COMPLETED(40),
    CLOSED(50)
}

/*
 * Maps vehicle event kinds to the string IDs stored in value.
 */
package cn.com.torneren.app.driverassistant.common

enum class TalkingDataEventId(val value: String) {
    BIND_VEHICLE("bindVehicle"),
    UNBIND_VEHICLE("unbindVehicle"),
    ACTIVATE_VEHICLE("activateVehicle"),
}

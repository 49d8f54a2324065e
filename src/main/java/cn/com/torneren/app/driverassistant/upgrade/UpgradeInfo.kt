/*
 * Holds one server-reported release; only a mandatoryUpdate value of exactly 1 makes isForceUpdate
 * true.
 */
package cn.com.torneren.app.driverassistant.upgrade

data class UpgradeInfo(val version: Int,
                       val downloadUrl: String,
                       val checksum: String,
                       val size: Long,
                       val mandatoryUpdate: Int,
                       val notes: String) {
    fun isForceUpdate() = mandatoryUpdate == 1
}

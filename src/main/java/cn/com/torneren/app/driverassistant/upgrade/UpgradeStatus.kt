/*
 * Closed set of upgrade stages, some carrying upgrade info or download progress.
 */
package cn.com.torneren.app.driverassistant.upgrade

sealed class UpgradeStatus {
    /**
     * Defaults to the creation time of each instance.
     */
    data class IDLE(val lastCheckTime: Long = System.currentTimeMillis()) : UpgradeStatus()
    data class REQUESTING(val info: UpgradeInfo): UpgradeStatus()
    data class DOWNLOADING(val progress: Float) : UpgradeStatus()
    data object Installing : UpgradeStatus()
    data object UPDATING : UpgradeStatus()
}

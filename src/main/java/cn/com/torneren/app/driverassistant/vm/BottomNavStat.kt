/*
 * Holds the bottom navigation selection, which starts at id 1.
 */
package cn.com.torneren.app.driverassistant.vm

data class BottomNavStat(
    val selectId: Int = 1
)

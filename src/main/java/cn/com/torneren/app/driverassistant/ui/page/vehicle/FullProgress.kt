/*
 * A zero-argument function object, usable wherever progress is passed as () -> Float.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

/**
 * Always returns 1F, a full progress value, from one shared instance.
 */
data object FullProgress : () -> Float {
    override fun invoke(): Float = 1F
}

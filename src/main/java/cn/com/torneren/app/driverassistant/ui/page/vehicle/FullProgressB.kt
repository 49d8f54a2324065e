package cn.com.torneren.app.driverassistant.ui.page.vehicle

/**
 * Same value as FullProgressA, but a distinct type and unequal object.
 */
data object FullProgressB : () -> Float {
    override fun invoke(): Float = 1F
}

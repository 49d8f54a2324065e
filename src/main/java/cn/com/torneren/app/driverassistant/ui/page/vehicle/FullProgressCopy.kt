/*
 * A second singleton () -> Float that gives 1F and equals only itself.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

/**
 * Same value as FullProgress, but a distinct type and unequal object.
 */
data object FullProgressCopy : () -> Float {
    override fun invoke(): Float = 1F
}

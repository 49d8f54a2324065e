/*
 * Shared stateless click handler that does nothing when invoked.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}

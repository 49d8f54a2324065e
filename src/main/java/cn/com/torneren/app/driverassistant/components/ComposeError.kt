/*
 * Holds an uncaught throwable plus a string naming its composition.
 */
package cn.com.torneren.app.driverassistant.components

class ComposeError(
    val error: Throwable,
    val componentStack: String
)

/*
 * Holds the click action that OrderItemContent attaches to its row.
 */
package cn.com.torneren.app.driverassistant.ui.page.my.components

internal val OrderItemOnClick: () -> Unit = {

}

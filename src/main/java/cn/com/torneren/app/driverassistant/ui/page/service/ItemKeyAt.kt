/*
 * Looks up the item at the index and applies the per-item key function to it.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}

/*
 * Turns a per-item content-type function into an index lookup; an index outside items throws.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

class ItemContentTypeAt(
        private val contentType: Function1<Any?, Any?>, private val items: List<*>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}

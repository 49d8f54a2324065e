/*
 * Returns null for every item, so all list items share one content type.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

object NullContentType : Function1<Any?,Nothing?> {
        override fun invoke(p1: Any?): Nothing? {
            return null
        }
    }

/*
 * Fills the lazy list with one item per service order from the current state, each drawn by
 * ServiceOrderItem.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.vm.ServiceState

internal class ServiceOrdersContent(
        private val serviceModuleState: State<ServiceState>,
        private val navController: NavHostController,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // The list is read once per invocation, so the item count, content type and item content
        // all index into this same snapshot.
        val serviceOrderList = serviceModuleState.value.serviceOrderList
        lazyListScope.items(
                count = serviceOrderList.size,
                key = null,
                contentType = ItemContentTypeAt(NullContentType, serviceOrderList),
                itemContent = ServiceOrderItem(serviceOrderList, navController),
        )
    }
}

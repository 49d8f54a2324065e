package cn.com.torneren.app.driverassistant.ui.page.service

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.api.model.ServiceOrder

// Item content for the order list: a clickable card followed by a spacer.
fun ServiceOrderItem(
        items: List<ServiceOrder>,
        navController: NavHostController,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val order = items[index]
    ServiceOrderCard(
            order = order,
            modifier = Modifier.clickable(onClick = OpenServiceDetail(navController, order)),
    )
    Spacer(modifier = Modifier.height(12.dp))
}

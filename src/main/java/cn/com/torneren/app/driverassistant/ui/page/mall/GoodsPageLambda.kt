package cn.com.torneren.app.driverassistant.ui.page.mall

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

@Composable
fun GoodsPageLambda() {

    // Remembered, so this controller survives recomposition but is recreated after leaving
    // composition.
    val navHostController = rememberNavController()

    GoodsPage(navHostController)

}

/*
 * Checks routing through MyApplication.navController. Bottom tabs must switch routes and hide on
 * sub-pages, every AppDestination route must open with its arguments, and the detail and Charge
 * pages must load their data from the backend. The assertions compare against the current
 * destination's route.
 */
package cn.com.torneren.app.driverassistant.navigation

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import cn.com.torneren.app.driverassistant.AppTest
import cn.com.torneren.app.driverassistant.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationTest : AppTest() {
    /**
     * Gives the destination's route pattern rather than the filled path, so it can be compared
     * with AppDestination.route.
     */
    private fun route() = MyApplication.navController!!.currentDestination?.route

    private fun hasText(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun bottomNavMovesBetweenTheTabsAndSubPagesGoBack() {
        login()
        launchMain().use {
            listOf(
                "任务" to AppDestination.Mission, "补能" to AppDestination.Charge, "商城" to AppDestination.Goods,
                "我的" to AppDestination.My, "车辆" to AppDestination.Vehicle,
            ).forEach { (tab, destination) ->
                compose.onNodeWithContentDescription(tab).performClick()
                compose.waitForIdle()
                assertEquals(destination.route, route())
            }
            compose.onNodeWithContentDescription("我的").performClick()
            compose.onAllNodesWithContentDescription("nav_go").onFirst().performScrollTo().performClick() // 个人信息
            compose.waitForIdle()
            assertEquals(AppDestination.MyInfo.route, route())
            // Sub-pages hide the bottom bar, so the 车辆 tab must be gone here and come back after
            // 返回.
            compose.onNodeWithContentDescription("车辆").assertDoesNotExist()
            compose.onNodeWithContentDescription("返回").performClick()
            compose.waitForIdle()
            assertEquals(AppDestination.My.route, route())
            compose.onNodeWithContentDescription("车辆").assertExists()
        }
    }

    @Test
    fun everyRouteOpensItsPageAndArgumentRoutesReadTheirArguments() {
        login()
        launchMain().use {
            // Reflection over the sealed subclasses covers any new destination, and
            // objectInstance!! fails if one is not an object.
            val routes = AppDestination::class.sealedSubclasses.map { it.objectInstance!!.route }
            // Routes with path arguments need filled values, while the others navigate by their
            // own pattern.
            val filled = mapOf(
                AppDestination.MissionDetail.route to "missionDetail/205",
                AppDestination.OrderDetail.route to "orderDetail/3101",
                AppDestination.ServiceDetail.route to "serviceDetail/601",
                AppDestination.MapNav.route to AppDestination.MapNav.createRoute(109.8231, 40.6702),
            )
            for (route in routes) {
                // runOnIdle calls navigate on the UI thread once Compose is idle.
                compose.runOnIdle { MyApplication.navController!!.navigate(filled[route] ?: route) }
                compose.waitForIdle()
                assertEquals(route, route())
                val args = MyApplication.navController!!.currentBackStackEntry!!.arguments
                // createRoute's second argument, 40.6702, must read back as lat.
                if (route == AppDestination.MapNav.route) assertEquals("40.6702", args?.getString("lat"))
                if (route == AppDestination.MissionDetail.route) assertEquals("205", args?.getString("missionId"))
            }
            compose.runOnIdle { MyApplication.navController!!.navigate("serviceDetail/601") }
            // Waits up to 5 seconds for the fetched detail text, which shows that the id in the
            // path drove the request.
            compose.waitUntil(5000) { hasText("仪表报绝缘故障，低速行驶时偶发限功率") }
            compose.runOnIdle { MyApplication.navController!!.navigate("orderDetail/3101") }
            compose.waitUntil(5000) { hasText("内蒙古自治区包头市石拐区北山路8号装车场") }
        }
    }

    @Test
    fun arrivingAtChargeLoadsTheChargeList() {
        login()
        launchMain().use {
            compose.onNodeWithContentDescription("补能").performClick()
            // Reaching Charge must trigger the list load, and the station name appears only after
            // the backend answers.
            compose.waitUntil(5000) { hasText("九原换电站") }
        }
    }
}

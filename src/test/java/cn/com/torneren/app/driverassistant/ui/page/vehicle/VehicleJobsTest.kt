/*
 * Runs the vehicle page through Compose UI tests under Robolectric. Each test logs in, launches
 * the main screen, waits for server figures to appear, then taps and reads nodes by their visible
 * Chinese text. waitText polls for a substring, tap scrolls to one exact match and clicks it,
 * route reads the navigation destination, and siteTops gives vertical positions for checking list
 * order. Some tests change server state directly through AiCatService or TmsService, or store a
 * location in KeyValue before launch. They also advance the main looper so that timers and toasts
 * run.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import android.content.Intent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.AppTest
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.api.AiCatService
import cn.com.torneren.app.driverassistant.api.TmsService
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatParam
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatType
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VehicleJobsTest : AppTest() {
    /**
     * Polls for up to 15 s until some node's text contains the string. Because the match is a
     * substring, waitText("45%") is also met by any longer text holding "45%".
     */
    private fun waitText(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Fails unless exactly one node's text equals the string. It scrolls that node into view
     * first, so rows below the visible area can be clicked.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Reads the back-stack entry only once Compose is idle, so a navigation just triggered by a
     * click has landed. The !! throws if no navController is set or the stack is empty.
     */
    private fun route() = compose.runOnIdle { MyApplication.navController!!.currentBackStackEntry!! }

    /**
     * Gives each named node's top edge in root pixels, in argument order. A smaller value sits
     * higher on screen, which is how the site tests check list order.
     */
    private fun siteTops(vararg names: String) = names.map {
        compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top
    }

    @Test
    fun liveStatsRefreshOnTheTimer() {
        login()
        launchMain().use {
            // 78.5 % of 350 kWh at 128.6 kWh per 100 km; vehicle 101 has two trouble codes.
            waitText("213.65")
            // 78.5 % × 350 kWh = 274.75 kWh, and 274.75 / 128.6 × 100 ≈ 213.65, the figure waited
            // for above.
            compose.onNodeWithText("78.50%").assertExists()
            compose.onNodeWithText("更新时间", substring = true).assertExists()
            // The battery's own temperature (-6°C) says nothing of preheating, which is off.
            compose.onNodeWithText("电池温度 -6°C\t\t故障").assertExists()
            compose.onNodeWithText("预热关闭").assertExists()
            // A preheat started elsewhere shows once the next refresh (timeStatIntervalMs 30 s) runs.
            runBlocking { AiCatService.get().vehiclePreheat(VehiclePreheatParam(VIN, 0, VehiclePreheatType.START.code, "08:00")).getOrThrow() }
            // Moves Robolectric's clock forward 30 s and runs the main-looper tasks due by then,
            // so the next refresh comes due without a real wait.
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
            waitText("预热开启")
        }
    }

    @Test
    fun addressOfTheVehicle() {
        login()
        launchMain().use {
            // The AMap stand-in names the point it is given: latitude 40.6573, longitude 109.8402.
            waitText("附近")
            // The expected text joins the street and number that RegeocodeAddress.fromPoint
            // builds: 40.6573 to three decimals gives 北纬40.657路, and 109.8402 gives 东经109.840号.
            compose.onNodeWithText("北纬40.657路东经109.840号附近", substring = true).assertExists()
        }
    }

    @Test
    fun switchVehicleFromThePlateMenu() {
        login()
        launchMain().use {
            waitText("78.50%")
            tap("蒙BD03721")
            compose.onNodeWithText("蒙BD05166").performClick()
            waitText("45%")
            compose.onNodeWithText("蒙BD05166").assertExists()
            // Before switching back, polls the server until its vehicle list gives VIN2 status 1.
            // If VIN2 is missing from the list, first throws and the test ends.
            compose.waitUntil(10_000) {
                runBlocking { TmsService.get().getDriverVehicles().getOrThrow() }.first { it.vin == VIN2 }.status == 1
            }
            tap("蒙BD05166")
            compose.onNodeWithText("蒙BD03721").performClick()
            waitText("78.50%")
            // With a waybill open the server refuses the switch, and the page keeps the vehicle.
            runBlocking { TmsService.get().accept(3001).getOrThrow() }
            tap("蒙BD03721")
            compose.onNodeWithText("蒙BD05166").performClick()
            // The toast shows only after main-looper tasks run, so each poll idles the looper
            // before reading the latest toast text, which is null until one appears.
            compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); ShadowToast.getTextOfLatestToast() == "有进行中的运单，不能换车" }
            compose.onNodeWithText("蒙BD03721").assertExists()
            compose.onNodeWithText("78.50%").assertExists()
            // Closes waybill 3001, accepted above.
            runBlocking { TmsService.get().close(3001).getOrThrow() }
        }
    }

    @Test
    fun locationRowOpensTheMapWhileTheAcAndPowerTilesStay() {
        login()
        launchMain().use {
            waitText("附近")
            tap("空调温度")
            tap("功率")
            // Both tiles were tapped, yet the route is still vehicle, so neither tile navigates.
            assertEquals("vehicle", route().destination.route)
            compose.onNodeWithText("附近", substring = true).performScrollTo().performClick()
            val entry = route()
            // The map route carries longitude before latitude, the reverse of the stored "lat,lon"
            // order, so the arguments are read by name.
            assertEquals("map/nav/{lon}/{lat}", entry.destination.route)
            assertEquals("109.8402", entry.arguments?.getString("lon"))
            assertEquals("40.6573", entry.arguments?.getString("lat"))
        }
    }

    @Test
    fun stateAndMileagePages() {
        login()
        launchMain().use {
            waitText("78.50%")
            tap("剩余寿命")
            waitText("您的爱车已使用")
            // The history groups the day's trips under the day, in a card as tall as the screen
            // less 250 dp, not the whole screen.
            compose.onNodeWithText("2023-09-26").assertExists()
            // Picks the single node offering scroll-to-index, the lazy history list. This fails if
            // none or several nodes match.
            val history = compose.onNode(hasScrollToIndexAction()).fetchSemanticsNode()
            val screen = compose.onRoot().fetchSemanticsNode().size.height
            // Sizes are in pixels, so 250 dp is converted with the node's density. For example, at
            // density 2 on a 1600 px root, the list may be at most 1100 px tall.
            assertTrue(history.size.height <= screen - with(history.layoutInfo.density) { 250.dp.toPx() })
            compose.onNodeWithContentDescription("返回").performClick()
            tap("里程")
            waitText("我们相伴度过了")
            // Several nodes may read exactly 2023年, and onFirst keeps the check from failing on
            // more than one match.
            compose.onAllNodesWithText("2023年").onFirst().assertExists()
        }
    }

    @Test
    fun serviceSitesNearestFirstAndDial() {
        login()
        // Stored as "lat,lon" by MyLocationListener: standing at 东河快修点.
        KeyValue[KeyConstants.CURRENT_LOCATION.value] = "40.5566,110.0912"
        launchMain().use { scenario ->
            waitText("78.50%")
            tap("服务站")
            waitText("包头北服务站")
            val (east, jiuyuan, north) = siteTops("东河快修点", "九原服务站", "包头北服务站")
            assertTrue(east < jiuyuan && jiuyuan < north)
            // The site at the stored point is at distance 0 from it, shown as "0 m".
            compose.onNodeWithText("0 m").assertExists()
            compose.onAllNodesWithContentDescription("拨打电话")[0].performClick()
            scenario.onActivity {
                // nextStartedActivity also takes the dial intent off the queue of started
                // activities.
                val dial: Intent = shadowOf(it).nextStartedActivity
                assertEquals(Intent.ACTION_DIAL, dial.action)
                assertEquals("tel:13704720303", dial.data.toString())
            }
        }
    }

    @Test
    fun sitesKeepTheServerOrderWithoutAStoredLocation() {
        login()
        KeyValue[KeyConstants.CURRENT_LOCATION.value] = ""
        launchMain().use {
            waitText("78.50%")
            tap("服务站")
            waitText("东河快修点")
            // The same sites come in the reverse of the nearest-first order above.
            val (north, jiuyuan, east) = siteTops("包头北服务站", "九原服务站", "东河快修点")
            assertTrue(north < jiuyuan && jiuyuan < east)
        }
    }

    /**
     * VIN is the vehicle shown after login, whose preheat the first test starts. VIN2 is the
     * plate-menu target whose server status the switch test polls.
     */
    companion object {
        const val VIN = "LTRKD25E8P0000101"
        const val VIN2 = "LTRKD25E1P0000102"
    }
}

/*
 * Tests the battery preheat sheet on the vehicle page for the vehicle VIN: an immediate preheat, a
 * request left unanswered, and a weekly schedule. freshBackend restarts the backend before each
 * test on the port the app already uses, then logs in, so every test starts with no preheat
 * stored. schedule reads the stored schedule straight from the service, so the UI's changes are
 * checked on the backend. The timed-out test reaches into the backend's private state through
 * field and moves the request's time back.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import cn.com.torneren.app.driverassistant.AppTest
import cn.com.torneren.app.driverassistant.api.AiCatService
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatParam
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class PreheatJobsTest : AppTest() {
    private fun waitText(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Blocks on the service call. getOrThrow fails the test if the call is refused.
     */
    private fun schedule() = runBlocking { AiCatService.get().getVehiclePreheatSchedule(VIN).getOrThrow() }

    /**
     * Reads a private field by reflection. It looks only at fields declared on o's own class.
     */
    private fun field(o: Any, name: String): Any = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)

    /** Each test starts with no preheat requested on the server. */
    @Before
    fun freshBackend() {
        // The port is taken from the current base URL. Starting again on the same port keeps the
        // app's address valid while the state starts empty.
        val port = backend.baseUrl().substringAfterLast(':').toInt()
        backend.stop()
        backend = BackendServer.start(port)
        // Login has to follow the restart, because the new backend starts with empty state.
        login()
    }

    private fun openSheet() {
        waitText("78.50%")
        // Matches the card titled 电池预热 and leaves out the node whose text also carries its
        // subtitle.
        compose.onNode(hasText("电池预热") and !hasText("定时预热、智能预热")).performScrollTo().performClick()
        waitText("预约电池预热")
    }

    @Test
    fun preheatNowShowsRequestingThenTheCountdown() {
        launchMain().use {
            openSheet()
            // The only clickable node in the sheet whose content description is empty.
            compose.onNode(hasContentDescription("") and hasClickAction() and hasAnyAncestor(isPopup())).performClick()
            waitText("开始预热")
            compose.onNodeWithText("确定").performClick()
            waitText("请求加热中...")
            // The sheet polls every 5 s; the next report is HEATING for 30 min from the request.
            compose.mainClock.advanceTimeBy(5_000)
            // Some seconds of the 30 minutes have passed, so the remaining time starts with 29:.
            waitText("加热时长 29:")
        }
    }

    @Test
    fun preheatRequestUnansweredForSixMinutesIsShownAsTimedOut() {
        // A START request for 08:00, sent before the app launches.
        runBlocking { AiCatService.get().vehiclePreheat(VehiclePreheatParam(VIN, 0, VehiclePreheatType.START.code, "08:00")).getOrThrow() }
        // The vehicle has not taken up the request for 7 minutes: its report still says REQUESTING.
        val request = (field(field(backend, "st"), "preheats") as Map<*, *>)[VIN]!!
        request.javaClass.getDeclaredField("requestedAt").apply { isAccessible = true }
            .let { it.setLong(request, it.getLong(request) - 7 * 60_000) }
        launchMain().use {
            openSheet()
            waitText("上次加热: 预热请求超时")
            compose.onNodeWithText("立即预热").assertExists()
        }
    }

    @Test
    fun scheduleDailyPreheatThenCancelIt() {
        launchMain().use {
            openSheet()
            // Switching the schedule on opens the time and day picker.
            compose.onNode(isToggleable()).performClick()
            waitText("选择开始时间")
            compose.onNodeWithText("一").performClick()
            compose.onNodeWithText("三").performClick()
            // The time is left as it is, and the backend then keeps 08:30 with days [1, 3].
            compose.onNodeWithText("确定").performClick()
            // The save is asynchronous, so the backend is polled until a day list is stored.
            compose.waitUntil(10_000) { schedule().scheduleType.isNotEmpty() }
            assertEquals("08:30", schedule().scheduleTime)
            assertEquals(listOf(1, 3), schedule().scheduleType)

            openSheet()
            waitText("预约时间：每周一、三  08:30")
            // The switch is on for a saved schedule, and turning it off clears the days on the
            // backend.
            compose.onNode(isToggleable()).assertIsOn().performClick()
            compose.waitUntil(10_000) { runCatching { compose.onNode(isToggleable()).assertIsOff() }.isSuccess }
            assertEquals(emptyList<Int>(), schedule().scheduleType)
        }
    }

    companion object {
        /**
         * The VIN whose preheat state the tests set and read.
         */
        const val VIN = "LTRKD25E8P0000101"
    }
}

/*
 * Robolectric UI tests for the 补能 tab, driven from MainActivity after login against the backend
 * server that AppTest provides. openChargeTab launches the main screen and taps the tab, and shown
 * polls the semantics tree for a text. One test checks that stations are ordered by distance and
 * that a card opens the map route. The other empties the backend's live charge list through
 * reflection, checks the placeholder, and then puts the list back.
 */
package cn.com.torneren.app.driverassistant.ui.page.charge

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import cn.com.torneren.app.driverassistant.AppTest
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChargeJobsTest : AppTest() {
    /**
     * Matches a node that carries the tab's text and is also clickable, so a plain label with the
     * same text is not picked.
     */
    private fun openChargeTab() = launchMain().also {
        compose.onNode(hasText("补能") and hasClickAction()).performClick()
    }

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun stationsComeNearestFirstAndACardOpensItsRoute() {
        login()
        // Near 昆区物流港 (about 3 km) and 九原 (about 6 km); the server lists 九原 first.
        KeyValue[KeyConstants.CURRENT_LOCATION.value] = "40.6573,109.8402"
        openChargeTab().use {
            compose.waitUntil(10_000) { shown("昆区物流港充电站") }
            // Compares vertical positions in the root, where a smaller top means the card is drawn
            // higher in the list.
            val top = { name: String -> compose.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.top }
            assertTrue(top("昆区物流港充电站") < top("九原换电站"))

            compose.onNodeWithText("昆区物流港充电站").performClick()
            compose.waitForIdle()
            // The click navigates through the app-wide NavController, and the station's
            // coordinates arrive as arguments of that entry.
            val entry = MyApplication.navController!!.currentBackStackEntry!!
            assertEquals(AppDestination.MapNav.route, entry.destination.route)
            assertEquals("109.8015", entry.arguments?.getString("lon"))
            assertEquals("40.6533", entry.arguments?.getString("lat"))
        }
    }

    @Test
    fun noStationsShowsThePlaceholder() {
        login()
        val charges = backendCharges()
        // A copy is taken before clearing because the list belongs to the backend and later tests
        // share it. The finally block restores the seed even if the wait times out.
        val seeded = ArrayList(charges)
        charges.clear()
        try {
            openChargeTab().use {
                // Both conditions must hold in the same poll, so a stale list that still shows a
                // seeded station does not pass.
                compose.waitUntil(10_000) { shown("暂无补能站，敬请期待") && !shown("九原换电站") }
            }
        } finally {
            charges.addAll(seeded)
        }
    }

    /** The replacement backend's live charge list (its seed has no empty case). */
    @Suppress("UNCHECKED_CAST")
    private fun backendCharges(): MutableList<Any> {
        // getDeclaredField looks only at fields declared on the object's own runtime class, and
        // the trailing !! fails the test if a field is null.
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)!!
        return backend.field("st").field("data").field("charges") as MutableList<Any>
    }
}

/*
 * Follows the 补能 list into a station's route page and checks how that page handles the location
 * permission, the AMap map and installed map apps. openStationRoute logs in, stores a fixed
 * current location and taps the station. The first test walks from the permission prompt to the
 * settings page, then grants the permission and inspects markers, polylines and the address. The
 * second test registers a map app and checks when the route is handed to it.
 */
package cn.com.torneren.app.driverassistant.components

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.com.torneren.app.driverassistant.AppTest
import cn.com.torneren.app.driverassistant.MainActivity
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import cn.com.torneren.app.driverassistant.utils.CoordinateUtil
import com.amap.api.maps.MapView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MapRouteJobsTest : AppTest() {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    // 昆区物流港充电站 (lon,lat as served), reached from the 补能 list.
    private val destination = CoordinateUtil.wgs84ToGcj02(40.6533, 109.8015)

    /**
     * Uses a substring match, since labels can carry more text around the name.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun openStationRoute(): ActivityScenario<MainActivity> {
        login()
        // Stored before launch, so the route page has a start point without a live fix.
        KeyValue[KeyConstants.CURRENT_LOCATION.value] = "40.6573,109.8402"
        return launchMain().also {
            // Combined with hasClickAction to pick the clickable tab among the nodes that carry
            // this text.
            compose.onNode(hasText("补能") and hasClickAction()).performClick()
            compose.waitUntil(10_000) { shown("昆区物流港充电站") }
            compose.onNodeWithText("昆区物流港充电站").performClick()
        }
    }

    /**
     * Depth-first search returning the first MapView found, or null when there is none.
     */
    private fun View.mapView(): MapView? = this as? MapView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.mapView() }

    @Test
    fun permissionGateThenMapWithMarkersRouteAndAddress() {
        openStationRoute().use { scenario ->
            compose.onNodeWithText("为了导航功能的正常使用，请在设置中开启位置信息权限").assertExists()
            // The start already asked for location once, so 去设置 opens the app's settings page.
            compose.onNodeWithText("去设置").performClick()
            scenario.onActivity {
                val settings = shadowOf(it).nextStartedActivity
                assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
                assertEquals("package:${it.packageName}", settings.dataString)
            }
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            // Four seconds of main-looper time let the page react to the grant and finish its
            // route work.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
            // Locale.ROOT keeps a dot as the decimal separator, with five decimals, to match the
            // address text.
            val address = String.format(Locale.ROOT, "北纬%.5f,东经%.5f附近", destination.latitude, destination.longitude)
            compose.waitUntil(5_000) { shown(address) }

            scenario.onActivity {
                val map = it.window.decorView.mapView()!!.map
                val start = CoordinateUtil.wgs84ToGcj02(40.6573, 109.8402)
                // Start, end, and a third untitled marker for the distance label, anchored at its
                // left edge by anchorU 0.
                assertEquals(listOf("起点", "终点", null), map.markers.map { m -> m.title })
                // A tolerance of 1e-9 means the positions must equal the converted coordinates,
                // not merely be near them.
                assertEquals(start.latitude, map.markers[0].position.latitude, 1e-9)
                assertEquals(destination.longitude, map.markers[1].position.longitude, 1e-9)
                // The drive route (background and main line) and its distance label.
                assertEquals(2, map.polylines.size)
                assertEquals(0f, map.markers[2].anchorU)
            }
        }
    }

    @Test
    fun routeIsHandedToAnInstalledMapAppInItsCoordinates() {
        // Granted up front, so the route page skips the permission gate.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val pm = shadowOf(app.packageManager)
        val amap = ComponentName("com.autonavi.minimap", "com.autonavi.map.activity.NewMapActivity")
        // This label is what the picker lists and what the test taps.
        pm.addOrUpdateActivity(pm.addActivityIfNotPresent(amap).apply { nonLocalizedLabel = "高德地图" })
        fun handles(scheme: String) = pm.addIntentFilterForActivity(amap, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme(scheme)
        })
        // With only geo handled, the app is listed, but its amapuri route link finds no handler,
        // which shows "App not found".
        handles("geo")
        openStationRoute().use { scenario ->
            compose.onNodeWithContentDescription("导航").performClick()
            // Listed as a map app, but it can't take AMap's route link.
            compose.onNodeWithText("高德地图").performClick()
            assertEquals("App not found", ShadowToast.getTextOfLatestToast())

            // Adding the amapuri filter lets the same tap start the app with dlat and dlon set to
            // the destination's GCJ-02 coordinates.
            handles("amapuri")
            compose.onNodeWithText("高德地图").performClick()
            scenario.onActivity {
                val route = shadowOf(it).nextStartedActivity
                assertEquals("com.autonavi.minimap", route.`package`)
                assertEquals(destination.latitude.toString(), route.data?.getQueryParameter("dlat"))
                assertEquals(destination.longitude.toString(), route.data?.getQueryParameter("dlon"))
            }
        }
    }
}

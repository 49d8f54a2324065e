/*
 * Drives MainActivity under Robolectric against BackendServer. It checks the order of startup
 * permission requests, the stored location, the loading overlay, analytics consent, and the font
 * scale in landscape. Most tests log in first so that MainActivity opens past the login step, then
 * inspect recorded requests, shadows and Compose nodes. Analytics state is read from
 * TalkingDataSDK, which is reset before any test that relies on it.
 */
package cn.com.torneren.app.driverassistant

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECEIVE_SMS
import android.app.Application
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.com.torneren.app.driverassistant.common.RECEIVE_SMS_PERMISSION_REQUEST_CODE
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import com.tendcloud.tenddata.TalkingDataSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun asksForLocationFirstThenStoresTheLocationAndAsksForSmsLater() {
        login()
        launchMain().use { scenario ->
            scenario.onActivity { activity ->
                val asked = shadowOf(activity).lastRequestedPermission
                assertEquals(listOf(ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
                // Granting in the shadow and then calling onRequestPermissionsResult by hand plays
                // the user's answer, after which the activity must ask for the camera.
                shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
                @Suppress("DEPRECATION")
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
                assertEquals(CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
                // The simulated GPS fix must end up in CURRENT_LOCATION as "lat,lon", here
                // "40.6573,109.8402".
                val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.6573; longitude = 109.8402 }
                shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
            }
            // Runs pending main-looper work before the stored value is read.
            ShadowLooper.idleMainLooper()
            assertEquals("40.6573,109.8402", KeyValue[KeyConstants.CURRENT_LOCATION.value])
        }
        // The next start goes on with the first permission still missing.
        shadowOf(app).grantPermissions(CAMERA)
        // With location and camera both granted, the second start skips them and asks for SMS with
        // the app's own request code.
        launchMain().use { scenario ->
            scenario.onActivity {
                val asked = shadowOf(it).lastRequestedPermission
                assertEquals(RECEIVE_SMS, asked.requestedPermissions.single())
                assertEquals(RECEIVE_SMS_PERMISSION_REQUEST_CODE, asked.requestCode)
            }
        }
    }

    @Test
    fun loadingOverlayStaysUntilLoadingEnds() {
        login()
        launchMain().use { scenario ->
            // What a long request does (HttpUtil, the view models) before it starts.
            scenario.onActivity {
                MyApplication.sysViewModel!!.setLoading(true)
                MyApplication.context!!.startActivity(MyApplication.loadingIntent)
            }
            // Robolectric records started activities instead of opening them, so
            // nextStartedActivity yields the intent and the test launches it by hand.
            val next = shadowOf(app).nextStartedActivity
            assertEquals(LoadingActivity::class.java.name, next.component?.className)
            ActivityScenario.launch<LoadingActivity>(next).use { loading ->
                compose.onNodeWithContentDescription("loading").assertExists()
                loading.onActivity { assertFalse(it.isFinishing) }
                // Clearing the flag must make LoadingActivity finish itself once Compose settles,
                // and waitForIdle gives it that chance.
                MyApplication.sysViewModel!!.setLoading(false)
                compose.waitForIdle()
                loading.onActivity { assertTrue(it.isFinishing) }
            }
        }
    }

    @Test
    fun withConsentAnalyticsStartAtLaunchTimePagesAndGetUncaughtErrors() {
        // Clears what TalkingDataSDK recorded, so only this test's events count.
        TalkingDataSDK.reset()
        KeyValue[KeyConstants.COLLECTION_DATA_GRANTED.value] = "1"
        // Storing consent and then running onCreate again replays an app start that reads the
        // consent and starts analytics.
        ApplicationProvider.getApplicationContext<MyApplication>().onCreate() // the next launch
        assertTrue(TalkingDataSDK.isStarted())
        login()
        launchMain().use {
            compose.onNodeWithContentDescription("补能").performClick()
            compose.waitForIdle()
            val pages = TalkingDataSDK.pages
            assertTrue(TalkingDataSDK.Page(AppDestination.Vehicle.route, false) in pages)
            assertTrue(TalkingDataSDK.Page(AppDestination.Charge.route, true) in pages)
            val error = IllegalStateException("uncaught")
            // An exception thrown on a fresh thread goes uncaught there and must land in the error
            // list. join waits until that thread, and its uncaught handling, has finished.
            thread { throw error }.join()
            assertEquals(listOf<Throwable>(error), TalkingDataSDK.errors)
        }
    }

    @Test
    @Config(qualifiers = "land")
    fun textKeepsItsScaleInLandscape() {
        login()
        launchMain().use {
            // Polls for up to 10 seconds until the tab is present in the landscape layout before
            // its font scale is read.
            compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("补能").fetchSemanticsNodes().isNotEmpty() }
            assertEquals(1f, compose.onNodeWithContentDescription("补能").fetchSemanticsNode().layoutInfo.density.fontScale)
        }
    }

    @Test
    fun withoutConsentNothingIsRecorded() {
        TalkingDataSDK.reset()
        login()
        launchMain().use {
            compose.onNodeWithContentDescription("补能").performClick()
            compose.waitForIdle()
        }
        // Checked after the scenario closes, so every page event of the session has had its chance
        // to initialise the SDK.
        assertFalse(TalkingDataSDK.isInitialised())
    }
}

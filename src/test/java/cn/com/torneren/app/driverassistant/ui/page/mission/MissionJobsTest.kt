/*
 * Robolectric UI tests for the mission tab, each starting from a freshly restarted backend and a
 * new login. Setup that would take several screens, such as accepting, closing or reporting
 * transport, goes straight through TmsService. Results are checked by reading the waybill back
 * from the same service. Gallery images are PNG bytes served by the shadow content resolver. The
 * picker and the camera are answered by handing a result to the intent the activity started for a
 * result. Statuses seen here are 20 after accepting, 30 after loading, 40 after unloading and 50
 * after closing.
 */
package cn.com.torneren.app.driverassistant.ui.page.mission

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.com.torneren.app.driverassistant.AppTest
import cn.com.torneren.app.driverassistant.MainActivity
import cn.com.torneren.app.driverassistant.api.TmsService
import cn.com.torneren.app.driverassistant.utils.format
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * Mission tab jobs, driven from MainActivity against the backend replacement (driver 王建国: dispatched
 * waybill 3001 on 石料, grab jobs 原煤/精煤). A tall phone-wide screen: the list is (height - 250)dp tall
 * and the receipt grid takes three tiles a row only from about 342dp wide.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class MissionJobsTest : AppTest() {
    /**
     * The app's own API client, used to set state up and to check it without going through the
     * screens.
     */
    private val api = TmsService.get()

    /** Every test starts from the seed data. */
    @Before
    fun freshBackend() {
        // The server is restarted on the port it already had, so the base URL the app was
        // configured with still reaches it. Its data returns to the seed, and login runs again
        // against the new instance.
        val port = backend.baseUrl().substringAfterLast(':').toInt()
        backend.stop()
        backend = BackendServer.start(port)
        login()
    }

    private fun openMissions(): ActivityScenario<MainActivity> = launchMain().also {
        // The tab is tapped only once its icon exists, polling for up to ten seconds.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("任务").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("任务").performClick()
    }

    /** Waybill 3001 accepted: 确认发车 opens the loading sheet. */
    private fun openLoadingSheet(): ActivityScenario<MainActivity> {
        // Accepting through the API puts the waybill at status 20, the state in which its card
        // offers 确认发车.
        runBlocking { api.accept(3001) }
        return openMissions().also {
            waitText("确认发车")
            tap("确认发车")
            waitText("装货信息")
        }
    }

    private fun waitText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Searching the unmerged tree finds the text node itself, even when it sits inside a merged
     * button.
     */
    private fun tap(text: String) = compose.onNodeWithText(text, useUnmergedTree = true).performClick()

    /**
     * getOrThrow makes a failed request fail the test instead of yielding a status.
     */
    private fun status(taskId: Long) = runBlocking { api.getMyOrderDetail(taskId).getOrThrow() }.status

    /**
     * Each value becomes a plain text part through its toString, which is how the transport call
     * takes its arguments.
     */
    private fun part(value: Any) = value.toString().toRequestBody()

    /** A gallery image the content resolver can open. */
    private fun image(sc: ActivityScenario<MainActivity>, name: String): Uri {
        // Different names give different uris. loadingSheetChecksTonnageAndImages shows that a
        // second pick of the same uri is refused, while distinct uris with identical bytes are
        // accepted.
        val uri = Uri.parse("content://media/external/images/media/$name")
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // The supplier builds a new stream on every open, so the same uri can be read more than
        // once.
        sc.onActivity { shadowOf(it.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(png) } }
        return uri
    }

    /** Add tile → 相册 → the picker answers with the uri. */
    private fun pickFromGallery(sc: ActivityScenario<MainActivity>, uri: Uri) {
        compose.onNodeWithContentDescription("添加图片凭证").performClick()
        tap("相册")
        // Waiting first lets the 相册 tap finish launching the picker before its intent is read.
        compose.waitForIdle()
        sc.onActivity {
            val picker = shadowOf(it).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
            // Delivers the result to the activity's launcher as if the picker had returned the
            // uri.
            shadowOf(it).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        }
        compose.waitForIdle()
    }

    /**
     * The field is found by its placeholder, so this works only while the field is still empty.
     * performTextInput adds to whatever text is already there.
     */
    private fun typeTonnage(tons: String) = compose.onNode(hasSetTextAction() and hasText("请填写吨位")).performTextInput(tons)

    @Test
    fun takeAVehicleAndHandItBack() {
        // With 3001 closed, the tab lists the grab jobs, as acceptCloseAndGrabAMission shows.
        runBlocking { api.close(3001) }
        openMissions().use {
            waitText("蒙BD03721")
            tap("切换")
            waitText("选择车辆")
            // No vehicle is in use (status 1) before the choice, so the check after it proves the
            // tap took the chosen vehicle.
            assertTrue(runBlocking { api.getDriverVehicles().getOrThrow() }.none { it.status == 1 })
            // Index 1 is the second 开车 button, the one for the vehicle whose plate and VIN are
            // checked below.
            compose.onAllNodesWithText("开车")[1].performClick()
            waitText("切换")
            compose.onNodeWithText("蒙BD05166").assertExists()
            assertEquals("LTRKD25E1P0000102", runBlocking { api.getDriverVehicles().getOrThrow() }.single { it.status == 1 }.vin)
        }
    }

    @Test
    fun pendingMissionsAreSearchedByCargoAndPlaces() {
        runBlocking { api.close(3001) }
        openMissions().use {
            waitText("原煤")
            val search = compose.onNode(hasSetTextAction())
            // Each key must keep one job and drop the other. The two jobs are told apart by their
            // unloading places.
            for ((key, shown, hidden) in listOf(
                Triple("精煤", "西园建材厂北门", "南湖电厂卸煤沟"),  // cargo
                Triple("北山矿", "南湖电厂卸煤沟", "西园建材厂北门"), // loading place
                Triple("西园", "西园建材厂北门", "南湖电厂卸煤沟"),   // unloading place
            )) {
                // Replacement clears the previous key, so the filters never combine.
                search.performTextReplacement(key)
                compose.onNodeWithText(shown).assertExists()
                compose.onNodeWithText(hidden).assertDoesNotExist()
            }
        }
    }

    @Test
    fun noMissionsShowsTheEmptyPicture() {
        runBlocking { api.close(3001) }
        // The job list is emptied without being restored, because the @Before restart brings the
        // seed back for the next test.
        backendJobs().clear()
        openMissions().use {
            waitText("暂无资源任务\n请先联系车队获取任务后，接单并开始运输")
            compose.onNodeWithContentDescription("Mission Bg Image").assertExists()
        }
    }

    @Test
    fun acceptCloseAndGrabAMission() {
        openMissions().use {
            waitText("石料")
            tap("接单运输")
            waitText("确认发车")
            // Accepting on screen takes the waybill to 20, and confirming the close dialog takes
            // it to 50.
            assertEquals(20, status(3001))
            tap("关闭")
            waitText("关闭运单")
            tap("确定")
            waitText("原煤")
            assertEquals(50, status(3001))
            // With 3001 closed, the first 接单运输 belongs to the first grab job. After grabbing it,
            // only that job's cargo remains on the tab.
            compose.onAllNodesWithText("接单运输")[0].performClick() // grab job 201 (原煤)
            waitText("确认发车")
            compose.onNodeWithText("原煤").assertExists()
            compose.onNodeWithText("精煤").assertDoesNotExist()
        }
    }

    @Test
    fun reportLoadingWithAReceipt() {
        openLoadingSheet().use { sc ->
            // Loaded last year: the year wheel of the time picker turned back one.
            val lastYear = LocalDate.now().year - 1
            compose.onNodeWithContentDescription("选择日期", useUnmergedTree = true).performClick()
            waitText("选择时间")
            // The wheel is the scrollable node that has last year's number among its descendants,
            // and scrolling it to index 0 selects its first entry.
            compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("$lastYear"))).performScrollToIndex(0)
            tap("确定")
            pickFromGallery(sc, image(sc, "1"))
            typeTonnage("31.5")
            tap("已装货")
            waitText("确认到达")
            val task = runBlocking { api.getMyOrderDetail(3001).getOrThrow() }
            assertEquals(30, task.status)
            assertEquals(31.5f, task.loadedWeight)
            // loadedAt is in epoch milliseconds and is read back in the device's zone to compare
            // the year.
            assertEquals(lastYear, Instant.ofEpochMilli(task.loadedAt).atZone(ZoneId.systemDefault()).year)
            // Receipts come back as one comma-separated string, so counting the non-empty pieces
            // gives the number of images: here, the one picked.
            assertEquals(1, task.loadedReceiptUrl.split(",").count { it.isNotEmpty() })
        }
    }

    @Test
    fun loadingSheetChecksTonnageAndImages() {
        openLoadingSheet().use { sc ->
            tap("已装货")
            assertEquals("吨位必须填写", ShadowToast.getTextOfLatestToast())
            assertEquals(20, status(3001))
            val first = image(sc, "1")
            pickFromGallery(sc, first)
            // Picking the same uri a second time must be refused and leave a single tile.
            pickFromGallery(sc, first)
            assertEquals("该图片已存在", ShadowToast.getTextOfLatestToast())
            assertEquals(1, compose.onAllNodesWithContentDescription("删除图片").fetchSemanticsNodes().size)
            // Five more distinct images bring the count to 1 + 5 = 6, and at that point the add
            // tile is gone.
            for (n in 2..6) pickFromGallery(sc, image(sc, "$n"))
            assertEquals(6, compose.onAllNodesWithContentDescription("删除图片").fetchSemanticsNodes().size)
            compose.onNodeWithContentDescription("添加图片凭证").assertDoesNotExist()
        }
    }

    @Test
    fun cameraAsksWithARationaleThenSendsToSettings() {
        openLoadingSheet().use { sc ->
            compose.onNodeWithContentDescription("添加图片凭证").performClick()
            tap("相机")
            waitText("需要相机权限")
            // The first 去设置 requests the permission at runtime. Robolectric does not grant it, so
            // it stays refused.
            tap("去设置")
            sc.onActivity { assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(it).lastRequestedPermission.requestedPermissions.toList()) }
            // Refused for good: the next try opens the app's settings.
            tap("相机")
            tap("去设置")
            // On the next try, the app sends the user to its system settings page, with a package
            // uri naming itself.
            sc.onActivity {
                val settings = shadowOf(it).nextStartedActivity
                assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
                assertEquals("package:${it.packageName}", settings.dataString)
            }
            // Granted: the camera opens.
            shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
            tap("相机")
            compose.waitForIdle()
            // Once the permission is granted, the capture intent is started for a result.
            sc.onActivity { assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(it).nextStartedActivityForResult.intent.action) }
        }
    }

    @Test
    fun aPhotoTakenWhileTheActivityIsRecreatedIsStillAdded() {
        // The permission is granted up front, so 相机 opens the camera directly without the
        // rationale.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        openLoadingSheet().use { sc ->
            compose.onNodeWithContentDescription("添加图片凭证").performClick()
            tap("相机")
            compose.waitForIdle()
            lateinit var camera: Intent
            // The intent is kept from the first activity so that its result can be delivered to
            // the recreated one.
            sc.onActivity { camera = shadowOf(it).nextStartedActivityForResult.intent }
            // The screen turns while the camera is open.
            sc.recreate()
            waitText("装货信息")
            // An empty result intent is delivered after recreation. The wait below passes only if
            // the new activity still adds the photo.
            sc.onActivity { shadowOf(it).receiveResult(camera, Activity.RESULT_OK, Intent()) }
            compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("删除图片").fetchSemanticsNodes().size == 1 }
        }
    }

    @Test
    fun reportUnloadingThenSeeTheRating() {
        runBlocking {
            api.accept(3001)
            // Transport is reported through the API with a load time one hour ago. This leaves the
            // card showing 确认到达, as after loading on screen.
            api.transport(3001, part(1), part(31), part(System.currentTimeMillis() - 3_600_000)).getOrThrow()
        }
        openMissions().use {
            waitText("确认到达")
            tap("确认到达")
            waitText("卸货信息")
            typeTonnage("30")
            tap("已送达")
            waitText("任务评分")
            val task = runBlocking { api.getMyOrderDetail(3001).getOrThrow() }
            // Unloading moves the waybill to 40 and stores the typed tonnage.
            assertEquals(40, task.status)
            assertEquals(30f, task.unloadedWeight)
            // The expected texts are built with the app's own format helper so that the rounding
            // matches: two decimals for distance, one for the rating.
            compose.onNodeWithText(task.taskDistance.format(2)).assertExists()
            compose.onNodeWithText(task.drivingRating.format(1)).assertExists()
        }
    }

    @Test
    fun callTheFleet() {
        openMissions().use { sc ->
            waitText("联系车队")
            tap("联系车队")
            compose.waitForIdle()
            sc.onActivity {
                // The dial intent is started for a result, so it is read from that queue and not
                // from nextStartedActivity.
                val dial = shadowOf(it).nextStartedActivityForResult.intent
                assertEquals(Intent.ACTION_DIAL, dial.action)
                assertEquals("tel:13604720101", dial.dataString)
            }
        }
    }

    @Test
    fun missionCardOpensItsDetail() {
        openMissions().use {
            // The card is opened by tapping its loading place's name. The detail page then shows
            // the waybill number and both addresses.
            waitText("石料场磅房")
            tap("石料场磅房")
            waitText("任务详情")
            waitText("3001")
            compose.onNodeWithText("五当召镇料场路3号").assertExists()
            compose.onNodeWithText("九原物流园3号库").assertExists()
        }
    }

    /** The backend replacement's job list (its Store is package-private): cleared, nothing is pending. */
    private fun backendJobs(): MutableList<*> {
        // Walks by reflection from the backend object down to its jobs list. getDeclaredField sees
        // only fields declared on each object's own class.
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)!!
        return backend.field("st").field("data").field("jobs") as MutableList<*>
    }
}

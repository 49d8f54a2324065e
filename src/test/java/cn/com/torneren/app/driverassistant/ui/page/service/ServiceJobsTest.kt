/*
 * Tests the 维保记录 service list and the service application through the UI, against the AiCat
 * backend. apply posts an application straight through AiCatService as the driver 王建国. It blocks
 * until the backend accepts it, so the list shown afterwards already contains it. openServiceList
 * enters through the My tab and waits for the driver's name before opening the list. tab switches
 * between 待受理, 进行中 and 已完成. Each test logs in first, and the tests that change an order wait for
 * the list to be fetched again, never for a local update.
 */
package cn.com.torneren.app.driverassistant.ui.page.service

import android.content.Intent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import cn.com.torneren.app.driverassistant.AppTest
import cn.com.torneren.app.driverassistant.MainActivity
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.api.AiCatService
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.ui.page.my.tapLineItem
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

// A phone-sized screen, so a tab's cards and the detail's rows are within reach.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class ServiceJobsTest : AppTest() {
    /**
     * The same service instance the app uses, for requests made outside the UI.
     */
    private val aiCat = AiCatService.get()

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }

    /** My → 维保记录, once the driver (and so the applicant phone the list asks by) is loaded. */
    private fun openServiceList(): ActivityScenario<MainActivity> = launchMain().also {
        compose.onNode(hasText("我的") and hasClickAction()).performClick()
        waitFor("王建国")
        compose.tapLineItem("维保记录")
    }

    /**
     * Requires the title to be on exactly one clickable node, so the tab is matched rather than
     * any other text.
     */
    private fun tab(title: String) = compose.onNode(hasText(title) and hasClickAction()).performClick()

    /** A 待受理 application of 王建国, sent as ServiceAddPage sends it. */
    private fun apply(vin: String, plate: String, siteId: Long, location: String, image: Boolean = false, description: String = "电机异响") = runBlocking {
        val text = { value: Any -> value.toString().toRequestBody("text/plain".toMediaType()) }
        val images = if (image) listOf(MultipartBody.Part.createFormData("images", "a.jpg", ByteArray(16).toRequestBody("image/jpeg".toMediaType()))) else null
        aiCat.addServiceOrder(text(plate), text(vin), text("王建国"), text(PHONE), text(System.currentTimeMillis()), text(siteId),
            text("服务站地址"), text(location), text(description), images, text(10)).getOrThrow()
    }

    @Test
    fun ordersByStatusAndCallingTheMechanic() {
        login()
        openServiceList().use { scenario ->
            tab("进行中")
            waitFor("张师傅")
            compose.onNodeWithText("蒙BD03721").assertExists()
            // Tapping the mechanic's number starts a dial intent. nextStartedActivity takes that
            // recorded intent, so its action and tel: URI can be checked.
            compose.onNodeWithText("13704720311").performClick()
            scenario.onActivity {
                val dial = shadowOf(it).nextStartedActivity
                assertEquals(Intent.ACTION_DIAL, dial.action)
                assertEquals("tel:13704720311", dial.dataString)
            }
            tab("已完成")
            waitFor("刘师傅")
            compose.onNodeWithText("蒙BD05166").assertExists()
        }
    }

    @Test
    fun cancellingAnApplicationRemovesIt() {
        login()
        apply("LTRKD25E1P0000102", "蒙BD05166", 501, "109.8231,40.6702")
        openServiceList().use {
            tab("待受理")
            // Limited to the card showing this plate, so another pending card's button is never
            // taken.
            val cancel = hasText("取消申请") and hasAnyAncestor(hasText("蒙BD05166"))
            compose.waitUntil(10_000) { compose.onAllNodes(cancel).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(cancel).performClick()
            // The cancel asks for confirmation before anything is sent.
            compose.onNodeWithText("是否确认要取消呼叫？").assertExists()
            compose.onNodeWithText("确定").performClick()
            // The list is fetched again from the backend: the cancelled application is gone.
            compose.waitUntil(10_000) { !shown("蒙BD05166") }
            assertEquals("取消成功", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun ratingAFinishedServiceAndViewingTheRating() {
        login()
        openServiceList().use {
            tab("已完成")
            waitFor("刘师傅")
            compose.onNode(hasText("服务评价") and hasClickAction()).performClick()
            // The fourth star, by its content description.
            compose.onNodeWithContentDescription("Star 4").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("师傅很专业")
            compose.onNodeWithText("提交").performClick()
            // The list is fetched again: the order now has a score, so its button reads 查看.
            waitFor("查看")

            compose.onNodeWithText("查看").performClick()
            compose.onNodeWithText("评价成功！").assertExists()
            compose.onNodeWithText("师傅很专业").assertExists()
        }
    }

    @Test
    fun anOrdersDetailWithItsImageAndMapRoute() {
        login()
        // Site 503 is the 东河快修点 looked for below. With image set, the detail has a 服务图片 to open.
        apply("LTRKD25E8P0000101", "蒙BD03721", 503, "110.0912,40.5566", image = true)
        openServiceList().use {
            tab("待受理")
            waitFor("东河快修点")
            compose.onNodeWithText("东河快修点").performClick()

            waitFor("电机异响")
            compose.onNodeWithText("服务站地址").assertExists()
            compose.onNodeWithContentDescription("服务图片").performClick()
            compose.onNodeWithContentDescription("预览图片").performClick()

            compose.onNodeWithContentDescription("地图导航").performClick()
            // The map page receives the application's location split into lon and lat as string
            // arguments.
            val entry = MyApplication.navController!!.currentBackStackEntry!!
            assertEquals(AppDestination.MapNav.route, entry.destination.route)
            assertEquals("110.0912", entry.arguments?.getString("lon"))
            assertEquals("40.5566", entry.arguments?.getString("lat"))
        }
    }

    @Test
    fun aLongOrderScrollsInsideTheDetailCardBelowTheTitle() {
        login()
        // 80 lines of description, so the detail is taller than the screen and has to scroll.
        apply("LTRKD25E8P0000101", "蒙BD03721", 501, "109.8231,40.6702", description = "电机异响\n".repeat(80))
        openServiceList().use {
            tab("待受理")
            waitFor("包头北服务站")
            compose.onNodeWithText("包头北服务站").performClick()
            waitFor("服务类型")
            // The card is the scrolling column's frame: it starts below the title bar.
            val title = compose.onNodeWithText("服务详情").fetchSemanticsNode().boundsInRoot
            // The scrolling node's top must not rise above the title's bottom, so the content
            // scrolls under nothing.
            assertTrue(compose.onNode(hasScrollAction()).fetchSemanticsNode().boundsInRoot.top >= title.bottom)
        }
    }

    @Test
    fun applyingForAServiceFromTheVehiclePage() {
        login()
        launchMain().use {
            // Applies from the 服务 entry on the vehicle page.
            compose.onNode(hasText("服务") and hasClickAction()).performClick()
            compose.onNodeWithText("请选择服务站").performClick()
            waitFor("九原服务站")
            compose.onNodeWithText("九原服务站").performClick()
            compose.onNodeWithText("九原区建华南路汽车城B区6号").assertExists()
            compose.onNode(hasSetTextAction()).performTextInput("制动异响")
            compose.onNodeWithText("提交申请").performClick()
            // Sent: the page closes back to the vehicle page with a toast.
            compose.waitUntil(10_000) { !shown("提交申请") }
            assertEquals("申请成功", ShadowToast.getTextOfLatestToast())

            // The application as the backend keeps it, in 维保记录 → 待受理.
            compose.onNode(hasText("我的") and hasClickAction()).performClick()
            compose.tapLineItem("维保记录")
            tab("待受理")
            waitFor("九原服务站")
            compose.onNodeWithText("九原服务站").performClick()
            waitFor("制动异响")
            // Only the station and 制动异响 were entered here. The type, plate, VIN, name, phone and
            // address must all have been filled in by the page and kept by the backend.
            listOf("维修", "蒙BD03721", "LTRKD25E8P0000101", "王建国", "13812340001", "九原区建华南路汽车城B区6号")
                .forEach { compose.onNodeWithText(it).assertExists() }
        }
    }
}

/*
 * Sets up one finished transport task through the TMS service, then checks its detail page through
 * the UI. completeTaskWithAReceipt calls accept, transport and complete on task 3001 in that order
 * and blocks until all three are done. The test logs in first, because those calls run before the
 * activity starts. The UI then goes My → 我的运单 → the task's row, and the page should show both
 * sites, both weights and a receipt image that opens a preview.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import cn.com.torneren.app.driverassistant.AppTest
import cn.com.torneren.app.driverassistant.api.TmsService
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A phone-sized screen: the detail page does not scroll, and its receipt row lies below the default one.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class OrderDetailJobsTest : AppTest() {
    /** Drives open task 3001 (石料) to completed now, with one loading receipt. */
    private fun completeTaskWithAReceipt() = runBlocking {
        val tms = TmsService.get()
        // Wraps any value as a text/plain part through toString, so 31.4 is sent as "31.4" and a
        // time as its millisecond number.
        val text = { value: Any -> value.toString().toRequestBody("text/plain".toMediaType()) }
        // One file part under the field name receipts, named load.jpg and typed image/jpeg.
        val receipt = MultipartBody.Part.createFormData("receipts", "load.jpg", ByteArray(16).toRequestBody("image/jpeg".toMediaType()))
        // Each getOrThrow fails the test at the first step the backend refuses. Acceptance has to
        // come before transport and completion.
        tms.accept(3001).getOrThrow()
        // The loading time is a minute earlier than the completion time. This 31.4 is the 31.40 on
        // the detail page, and complete's 31.2 is the 31.20.
        tms.transport(3001, text(1), text(31.4), text(System.currentTimeMillis() - 60_000), listOf(receipt)).getOrThrow()
        tms.complete(3001, text(2), text(31.2), text(System.currentTimeMillis())).getOrThrow()
    }

    @Test
    fun anOrdersDetailShowsItsWeightsAndPreviewsTheReceipt() {
        login()
        completeTaskWithAReceipt()
        launchMain().use {
            compose.onNode(hasText("我的") and hasClickAction()).performClick()
            compose.tapLineItem("我的运单")
            // The order list loads from the backend, so the wait lasts until the cargo name shows.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("石料")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("石料").performClick()

            // The detail has loaded once a text containing YD appears.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("YD", substring = true)).fetchSemanticsNodes().isNotEmpty() }
            listOf("石拐石料场", "九原物流园", "31.40", "31.20").forEach { compose.onNodeWithText(it).assertExists() }
            // Tapping the receipt thumbnail opens a full preview.
            compose.onNodeWithContentDescription("装货单据图片").performClick()
            compose.onNodeWithContentDescription("预览图片").assertExists()
        }
    }
}

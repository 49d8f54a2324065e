/*
 * Runs the one-key vehicle diagnosis through the UI and checks its fault list, help page and
 * per-vehicle result. runDiagnosis waits for the vehicle page, confirms the diagnosis for 蒙BD03721
 * and waits for the progress to reach 16/16. That last wait is long because the progress comes
 * from repeated polls. The second test switches vehicles through the plate picker, and checks that
 * each vehicle shows its own result when the diagnosis page is reopened.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import cn.com.torneren.app.driverassistant.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiagnosisJobsTest : AppTest() {
    /**
     * Matches by substring and fails after ms, 15 s unless given.
     */
    private fun waitText(text: String, ms: Long = 15_000) = compose.waitUntil(ms) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Scrolls the node into view first, since these targets may lie below the fold.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * One node per trouble code, counted by its 故障码： prefix.
     */
    private fun faultCount() = compose.onAllNodesWithText("故障码：", substring = true).fetchSemanticsNodes().size

    /** Vehicle page → diagnosis, confirm, and wait until the polls reach DONE (16 of 16 items checked). */
    private fun runDiagnosis() {
        // The vehicle page has loaded once this figure shows.
        waitText("78.50%")
        tap("一键诊断")
        waitText("开始诊断")
        compose.onNodeWithText("开始诊断").performClick()
        waitText("您确定要对车辆：蒙BD03721 进行诊断么？")
        compose.onNodeWithText("确定").performClick()
        waitText("诊断中")
        // The poll-driven progress gets up to a minute to reach 16/16.
        waitText("16/16", 60_000)
    }

    @Test
    fun runDiagnosisThenOpenAFaultAndTheHelp() {
        login()
        launchMain().use {
            runDiagnosis()
            // Vehicle 101 has two trouble codes among the 16 items.
            assertEquals(2, faultCount())
            // Opens the first fault's detail, which shows its 解决方案.
            compose.onAllNodesWithText("故障码：", substring = true)[0].performClick()
            waitText("解决方案")
            compose.onNodeWithContentDescription("返回").performClick()
            waitText("故障列表")
            // The help entry: the clickable node beside the 一键诊断 title that is not the back
            // button.
            compose.onNode(hasClickAction() and hasAnySibling(hasText("一键诊断")) and !hasContentDescription("返回"))
                .performClick()
            waitText("注意事项")
        }
    }

    @Test
    fun diagnosisEndsAtDoneAndItsResultIsKeptPerVehicle() {
        login()
        launchMain().use {
            runDiagnosis()
            // DONE is final: polling stops and the card can start another diagnosis.
            compose.onNodeWithText("开始诊断").assertIsEnabled()
            assertEquals(2, faultCount())
            compose.onNodeWithContentDescription("返回").performClick()
            // The plate opens the vehicle picker.
            tap("蒙BD03721")
            compose.onNodeWithText("蒙BD05166").performClick()
            tap("一键诊断")
            waitText("暂无故障")
            // The second vehicle has no faults and 20 items, shown without a new run.
            compose.onNodeWithText("0/20").assertExists()
            compose.onNodeWithContentDescription("返回").performClick()
            tap("蒙BD05166")
            compose.onNodeWithText("蒙BD03721").performClick()
            tap("一键诊断")
            // Back on 蒙BD03721, the earlier result is shown again without confirming a new
            // diagnosis.
            waitText("16/16")
            assertEquals(2, faultCount())
        }
    }
}

/*
 * Tests the order list under My → 我的运单: choosing last month on the month wheels, then narrowing
 * the statistics row with the filter sheet. tapLineItem is shared with the service tests. It opens
 * a LineItem by tapping the nav_go icon level with the label, because the label itself does not
 * take the tap. Every filter change is confirmed with 确定 and checked by waiting until the order
 * count, loaded weight and unloaded weight all show. The sheet keeps the last confirmed selection,
 * so each later filter starts from the previous one.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.SemanticsMatcher
import cn.com.torneren.app.driverassistant.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.YearMonth

/** A LineItem takes taps on its right side (the nav_go chevron), on the label's row. */
internal fun ComposeTestRule.tapLineItem(label: String) {
    // Scrolls the label into view and takes its vertical centre. The chevron whose bounds contain
    // that y is on the same row. onFirst fails if no chevron does.
    val y = onNodeWithText(label).performScrollTo().fetchSemanticsNode().boundsInRoot.center.y
    onAllNodes(hasContentDescription("nav_go"))
        .filter(SemanticsMatcher("on the row of $label") { y in it.boundsInRoot.top..it.boundsInRoot.bottom })
        .onFirst().performClick()
}

// A phone-sized screen: the filter sheet (420dp of chips plus its buttons) is taller than the default one.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class OrderListJobsTest : AppTest() {
    /**
     * Matches texts in the merged tree and never fails, so it can be polled.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /** Waits for the statistics row: 运单数, 总重量(吨), 实卸量(吨). */
    private fun waitForStatistics(count: String, loaded: String, unloaded: String) =
        compose.waitUntil(10_000) { shown(count) && shown(loaded) && shown(unloaded) }

    @Test
    fun lastMonthsOrdersWithStatisticsNarrowedByTheFilter() {
        login()
        launchMain().use {
            compose.onNode(hasText("我的") and hasClickAction()).performClick()
            compose.tapLineItem("我的运单")

            // The month wheels start at this month; the year wheel runs from ten years back.
            val now = YearMonth.now()
            val last = now.minusMonths(1)
            // The header pads the month, as in 2024年03月. After the choice it shows unpadded, as at
            // the check below.
            compose.onNodeWithText("${now.year}年${"%02d".format(now.monthValue)}月").performClick()
            compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("${now.year}")))
                .performScrollToIndex(10 - (now.year - last.year))
            compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("${now.monthValue}")))
                .performScrollToIndex(last.monthValue - 1)
            compose.onNodeWithText("确认").performClick()
            // Three orders last month: 31.2 + 30.6 + 31.8 loaded, 31.0 + 30.5 + 31.6 unloaded.
            waitForStatistics("3", "93.60", "93.10")
            compose.onNodeWithText("${last.year}年${last.monthValue}月").assertExists()

            // The filter sheet offers the cargoes, senders and receivers of getMyOrderBaseData.
            compose.onNodeWithText("筛选").performClick()
            // Limited to the popup so that a chip does not also match the same name in the order
            // rows behind it.
            val chip = { name: String -> compose.onNode(hasText(name) and hasAnyAncestor(isPopup())) }
            listOf("原煤", "石料", "北山一号煤矿", "南湖热电厂").forEach { chip(it).assertExists() }
            chip("原煤").performClick()
            compose.onNodeWithText("确定").performClick()
            // 原煤 only: 31.2 + 31.8 (a whole number shows without decimals), 31.0 + 31.6.
            waitForStatistics("2", "63", "62.60")

            compose.onNodeWithText("筛选").performClick()
            // The sheet reopens with 原煤 still selected, so this tap deselects it. Only the
            // receiver then filters, leaving the one 30.6 / 30.5 order.
            chip("原煤").performClick()
            chip("东河洗煤厂").performClick()
            compose.onNodeWithText("确定").performClick()
            waitForStatistics("1", "30.60", "30.50")

            // 重置 clears the draft; confirming applies no filter.
            compose.onNodeWithText("筛选").performClick()
            compose.onNodeWithText("重置").performClick()
            compose.onNodeWithText("确定").performClick()
            // With no filter, all three of last month's orders count again.
            waitForStatistics("3", "93.60", "93.10")
        }
    }
}

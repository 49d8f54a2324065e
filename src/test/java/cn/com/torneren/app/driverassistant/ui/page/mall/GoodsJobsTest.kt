/*
 * Robolectric UI test for the 商城 tab. Tapping a product starts an ACTION_VIEW intent for its shop
 * link. When nothing can handle that intent, the app shows a toast instead. nextStartedActivity
 * returns the intent the activity just started and consumes it.
 */
package cn.com.torneren.app.driverassistant.ui.page.mall

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import cn.com.torneren.app.driverassistant.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GoodsJobsTest : AppTest() {
    @Test
    fun aProductOpensItsShopLinkOrSaysItCannot() {
        login()
        launchMain().use { scenario ->
            compose.onNode(hasText("商城") and hasClickAction()).performClick()
            compose.onNodeWithText("车载手提工具箱").performClick()
            scenario.onActivity {
                // Reading the started intent removes it from the shadow's queue, so the later
                // click is checked on its own.
                val link = shadowOf(it).nextStartedActivity
                assertEquals(Intent.ACTION_VIEW, link.action)
                assertEquals("https://mobile.yangkeduo.com/goods.html?ps=Jp8nVoYfb1", link.dataString)
            }

            // No app on the device takes the link.
            shadowOf(ApplicationProvider.getApplicationContext<Application>()).checkActivities(true)
            // With activity checking on, Robolectric refuses to start an intent that no registered
            // activity resolves, and the app reports that with the toast checked below.
            compose.onNodeWithText("三层折工具箱").performClick()
            assertEquals("无法打开链接", ShadowToast.getTextOfLatestToast())
        }
    }
}

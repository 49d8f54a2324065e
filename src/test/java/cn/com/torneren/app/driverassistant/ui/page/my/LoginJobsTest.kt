/*
 * Drives the pre-login screens of the app through the Compose test rule and Robolectric: login by
 * phone and password, the refusals for empty fields, the SMS-code mode and its countdown, the
 * analytics consent prompt, and the agreement and privacy pages. Most tests start from
 * openPasswordStep. It seeds the consent key, launches MainActivity, and stops on the password
 * step, so each test begins past the prompt. Each test keeps its ActivityScenario inside use,
 * which closes it at the end. Network replies come back on Robolectric's paused main looper, so
 * waits go through until, which idles that looper on every poll.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import cn.com.torneren.app.driverassistant.AppTest
import cn.com.torneren.app.driverassistant.MainActivity
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.api.TmsService
import cn.com.torneren.app.driverassistant.config.Config
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import com.tendcloud.tenddata.TalkingDataSDK
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RoboConfig
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** Jobs before a token exists: log in, SMS mode, analytics consent, agreement and privacy pages. */
@RunWith(RobolectricTestRunner::class)
@RoboConfig(qualifiers = "h1000dp")
class LoginJobsTest : AppTest() {
    /**
     * The stored answer to the consent prompt, as these tests use it: "0" after 拒绝, "1" after 同意,
     * and "" while it is still unanswered, which brings the prompt up again.
     */
    private val consentKey = KeyConstants.COLLECTION_DATA_GRANTED.value

    /** Waits for a result from the network; its callbacks are posted to the paused main looper. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); condition() }

    /**
     * The !! throws if the app has not set its NavController yet. The result is null when there is
     * no current destination.
     */
    private fun route() = MyApplication.navController!!.currentDestination?.route

    /** Taps the text itself: LoginNextPage's whole layout is clickable and merges its texts. */
    private fun tap(text: String) = compose.onNodeWithText(text, useUnmergedTree = true).performClick()

    /**
     * fetchSemanticsNodes returns an empty list instead of failing, so this can be polled inside a
     * wait.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Login page with the consent already answered: type the phone, agree to the terms, 下一步. */
    private fun openPasswordStep(phone: String): ActivityScenario<MainActivity> {
        // With the consent already refused, the launch shows the login page without the 信息收集提示
        // prompt, as analyticsConsentRefusedThenAgreed shows.
        KeyValue[consentKey] = "0"
        return launchMain().also {
            // onNode needs exactly one match, so the phone field must be the only editable field
            // on this step.
            compose.onNode(hasSetTextAction()).performTextReplacement(phone)
            // The single selectable node is the terms checkbox. 下一步 is refused if the phone is
            // empty.
            compose.onNode(isSelectable()).performClick()
            tap("下一步")
            // Lets the password step compose before the caller looks for its field.
            compose.waitForIdle()
        }
    }

    @Test
    fun logInWithPhoneAndPassword() {
        openPasswordStep(PHONE).use {
            compose.onNode(hasSetTextAction()).performTextReplacement(PASSWORD)
            tap("登录")
            // A successful login leaves the login pages for the Vehicle route once the response
            // has been handled.
            until { route() == AppDestination.Vehicle.route }
            // Checked outside the UI: a direct service call succeeds after the login.
            assertTrue(runBlocking { TmsService.get().getDriver() }.isSuccess)
        }
    }

    @Test
    fun emptyPhoneAndEmptyPasswordAreRefused() {
        // With an empty phone, the 下一步 inside openPasswordStep is refused, so the toast and the
        // Login route are already in place here.
        openPasswordStep("").use {
            assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast())
            assertEquals(AppDestination.Login.route, route())
            compose.onNode(hasSetTextAction()).performTextReplacement(PHONE)
            // The phone is now set, so this tap moves on to the password step.
            tap("下一步")
            // A touch that a scroll takes over (cancelled) is no tap.
            compose.onNodeWithText("登录", useUnmergedTree = true).performTouchInput { down(center); cancel() }
            // The cancelled touch raised no toast, so the latest one is still the phone message
            // from before.
            assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast())
            tap("登录")
            assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast())
            // A refused login leaves the stored token as an empty string.
            assertEquals("", KeyValue[KeyConstants.USER_TOKEN.value])
        }
    }

    @Test
    fun smsModeSendsACodeThenCountsDown() {
        openPasswordStep(PHONE).use {
            tap("验证码登录")
            compose.onNodeWithText("输入短信验证码").assertExists()
            tap("获取验证码")
            // The countdown text appears only after the send has succeeded, so this also waits for
            // the backend's reply.
            until { shown("60秒后可重新获取验证码") }
            // The code the backend issued for this phone. The !! fails the test if none was sent.
            val code = backend.lastSmsCode(PHONE)!!
            compose.onNode(hasSetTextAction()).performTextReplacement(code)
            // Each character of the code must show as its own text node.
            code.forEach { compose.onAllNodesWithText("$it").fetchSemanticsNodes().isNotEmpty().let(::assertTrue) }
            // A code may start with a zero.
            compose.onNode(hasSetTextAction()).performTextReplacement("012345")
            compose.onNode(hasSetTextAction()).assert(hasText("012345"))
            // The leading zero is kept both in the field and in the shown digits.
            compose.onNodeWithText("0").assertExists()
            // One second past the 60-second countdown, so the resend button is back.
            compose.mainClock.advanceTimeBy(61_000)
            compose.onNodeWithText("获取验证码").assertExists()
            tap("密码登录")
            compose.onNodeWithText("输入密码").assertExists()
        }
    }

    @Test
    fun analyticsConsentRefusedThenAgreed() {
        // No consent value has been seeded, so the prompt shows and names the analytics SDK.
        launchMain().use {
            compose.onNodeWithText("TalkingData", substring = true).assertExists()
            tap("拒绝")
            assertEquals("0", KeyValue[consentKey])
            compose.onNodeWithText("信息收集提示").assertDoesNotExist()
            assertFalse(TalkingDataSDK.isStarted())
        }
        // Cleared so that the second launch asks again.
        KeyValue[consentKey] = ""
        launchMain().use {
            tap("同意")
            assertEquals("1", KeyValue[consentKey])
            compose.onNodeWithText("信息收集提示").assertDoesNotExist()
            assertTrue(TalkingDataSDK.isStarted())
        }
    }

    @Test
    fun agreementAndPrivacyPagesOpenFromTheLoginPage() {
        KeyValue[consentKey] = "0"
        launchMain().use { sc ->
            tap("服务协议")
            compose.onNodeWithText("示例司机APP服务协议").assertExists()
            // This icon acts as back here: the route returns to Login.
            compose.onNodeWithContentDescription("Location Image").performClick()
            compose.waitForIdle()
            assertEquals(AppDestination.Login.route, route())
            tap("隐私政策")
            compose.waitForIdle()
            assertEquals(AppDestination.ComPrivacyDoc.route, route())
            // Finds the WebView in the activity's view tree and reads the last URL its Robolectric
            // shadow recorded.
            sc.onActivity { assertEquals(Config.TMS_PRIVACY_URL, shadowOf(it.window.decorView.webView()).lastLoadedUrl) }
            // Fetches the real page over the network, so this check needs network access.
            assertTrue(URL(Config.TMS_PRIVACY_URL).readText().contains("隐私政策"))
        }
    }
}

/** The first WebView in this view's tree. */
internal fun View.webView(): WebView? =
    this as? WebView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.webView() }

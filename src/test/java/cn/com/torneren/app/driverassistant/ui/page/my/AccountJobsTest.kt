/*
 * Robolectric UI tests for the 我的 tab and the pages reached from it, each against a freshly
 * restarted backend with a new login. Network results are awaited with until, which drains the
 * paused main looper on every poll. Rows are tapped through tapRow, because their clickable area
 * lies to the right of the label. Results are checked on screen, through the NavController route,
 * the stored token and toasts, and by logging in through TmsService. Backend and view-model state
 * is read or set through reflection and through shared view-model instances.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.provider.Telephony
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.com.torneren.app.driverassistant.AppTest
import cn.com.torneren.app.driverassistant.MainActivity
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.api.TmsService
import cn.com.torneren.app.driverassistant.api.model.UserLoginParam
import cn.com.torneren.app.driverassistant.config.Config
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import cn.com.torneren.app.driverassistant.vm.RecognizeVehicleViewModel
import cn.com.torneren.app.driverassistant.vm.UserViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RoboConfig
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

/** Jobs of the My tab and its pages, logged in as 王建国 against a fresh backend replacement. */
@RunWith(RobolectricTestRunner::class)
@RoboConfig(qualifiers = "h1400dp")
class AccountJobsTest : AppTest() {
    /**
     * Key of the stored login token, which reads as an empty string once the app has logged out.
     */
    private val tokenKey = KeyConstants.USER_TOKEN.value

    @Before
    fun freshBackend() {
        // Restarts the server on the same port, so the app's base URL still reaches it and its
        // data is back to the seed.
        val port = backend.baseUrl().substringAfterLast(':').toInt()
        backend.stop()
        backend = BackendServer.start(port)
        login()
    }

    /** Waits for a result from the network; its callbacks are posted to the paused main looper. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); condition() }

    /**
     * Null when the NavController has no current destination.
     */
    private fun route() = MyApplication.navController!!.currentDestination?.route

    /**
     * Waits for idle after the click, so the next lookup sees the recomposed screen.
     */
    private fun tap(text: String) = compose.onNodeWithText(text, useUnmergedTree = true).performClick().also { compose.waitForIdle() }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun waitText(text: String) = until { shown(text) }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Fields are found by their placeholder, which a field matches only while it is empty.
     * Replacement then writes the whole text.
     */
    private fun type(placeholder: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(placeholder)).performTextReplacement(text)

    /**
     * Logs in straight through the API, without touching the screens. The result is false on any
     * failure.
     */
    private fun canLogIn(phone: String, password: String) =
        runBlocking { TmsService.get().login(UserLoginParam(phone, password)) }.isSuccess

    /** LineItem takes taps on its right side: tap the smallest clickable node level with the label, right of it. */
    private fun tapRow(label: String) {
        // A candidate must span the label's vertical centre and reach further right than the
        // label. Of those, the smallest by area wins: for example, a full-width 400×60 row
        // container loses to a 48×48 trailing node. minBy throws when no node qualifies.
        val at = compose.onNodeWithText(label).fetchSemanticsNode().boundsInRoot
        val rows = compose.onAllNodes(hasClickAction())
        val i = rows.fetchSemanticsNodes().withIndex()
            .filter { (_, n) -> n.boundsInRoot.run { top <= at.center.y && at.center.y <= bottom && right > at.right } }
            .minBy { (_, n) -> n.boundsInRoot.width * n.boundsInRoot.height }.index
        rows[i].performClick()
        compose.waitForIdle()
    }

    private fun openMy(): ActivityScenario<MainActivity> = launchMain().also {
        compose.onNodeWithContentDescription("我的").performClick()
        // Waits for the driver's name, which appears once the profile has loaded.
        waitText("王建国")
    }

    private fun openSettings() = openMy().also {
        // The settings entry is the clickable node with this content description.
        compose.onNode(hasClickAction() and hasContentDescription("Location Go Image")).performClick()
        compose.waitForIdle()
    }

    @Test
    fun myPageShowsTheDriverAndSwitchesThePeriod() {
        // Task 3101 (收入 31.0 t × 28.5 = 884 元) finished at the start of this month: today only on the 1st.
        val today = ZonedDateTime.now(ZoneId.of("Asia/Shanghai"))
        // The seeded task is found by id in the backend's task list. Its completedAt is then
        // overwritten through reflection, because field only reads.
        val task = (backend.field("st").field("data").field("tasks") as List<*>).first { it!!.field("id") == 3101L }!!
        task.javaClass.getDeclaredField("completedAt").apply { isAccessible = true }
            .set(task, today.withDayOfMonth(1).truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli())
        openMy().use {
            compose.onNodeWithText(PHONE).assertExists()
            // The absence check is skipped on the 1st, when the default period also contains the
            // task.
            if (today.dayOfMonth > 1) compose.onNodeWithText("884").assertDoesNotExist()
            // Index 0 is the first 本月 node, which is tapped as the period switch.
            compose.onAllNodesWithText("本月")[0].performClick()
            waitText("884")
            // Each row must navigate to its destination. Popping back returns to the My page
            // before the next row is tapped.
            for ((row, to) in listOf(
                "个人信息" to AppDestination.MyInfo, "我的运单" to AppDestination.MyOrder,
                "维保记录" to AppDestination.ServiceList, "消息" to AppDestination.MessageList,
            )) {
                tapRow(row)
                assertEquals(to.route, route())
                MyApplication.navController!!.popBackStack()
                compose.waitForIdle()
            }
            tapRow("语音引擎")
            // The voice engine row opens a chooser on the same page rather than a new route.
            compose.onNodeWithText("语音引擎选择").assertExists()
        }
    }

    @Test
    fun messageListShowsItsEmptyState() {
        openMy().use {
            tapRow("消息")
            compose.onNodeWithText("暂无消息").assertExists()
            compose.onNodeWithContentDescription("empty list").assertExists()
        }
    }

    @Test
    fun settingsClearTheCacheShowTheVersionAndOpenTheDocuments() {
        // A 4096-byte file in the cache directory makes the shown cache size non-zero before
        // clearing.
        File(ApplicationProvider.getApplicationContext<MyApplication>().cacheDir, "tiles.bin").writeBytes(ByteArray(4096))
        openSettings().use {
            waitText("版本号")
            compose.onNodeWithText("V1.0.2").assertExists()
            compose.onNodeWithText("0KB").assertDoesNotExist()
            tapRow("清除缓存")
            assertEquals("缓存已清除", toast())
            compose.onNodeWithText("0KB").assertExists()
            // Clearing the cache must leave the login token in place.
            assertNotEquals("", KeyValue[tokenKey])
            tapRow("服务协议")
            compose.onNodeWithText("示例司机APP服务协议").assertExists()
            // Leaves the agreement page through its content-described control, so the settings
            // rows can be reached again.
            compose.onNodeWithContentDescription("Location Image").performClick()
            compose.waitForIdle()
            tapRow("隐私政策")
            assertEquals(AppDestination.ComPrivacyDoc.route, route())
        }
    }

    @Test
    fun logOutClearsTheTokenAndReturnsToLogin() {
        openSettings().use {
            tapRow("退出登录")
            tap("确定")
            // The navigation follows a network callback, so it is polled with the looper drained.
            until { route() == AppDestination.Login.route }
            assertEquals("", KeyValue[tokenKey])
        }
    }

    @Test
    fun deleteAccountRemovesItAndReturnsToLogin() {
        openSettings().use {
            tapRow("注销账号")
            tap("确定")
            until { route() == AppDestination.Login.route }
            assertEquals("", KeyValue[tokenKey])
            // Deletion is confirmed on the server: the old credentials no longer log in.
            assertFalse(canLogIn(PHONE, PASSWORD))
        }
    }

    @Test
    fun changePasswordWithTheOldOne() {
        openSettings().use {
            tapRow("修改密码")
            type("请输入 6-8 位旧密码", PASSWORD)
            type("请输入 6-8 位新密码", "newpass1")
            type("请再次输入新密码", "newpass1")
            tap("确定")
            until { toast() == "密码修改成功" }
            // After success, the app returns to the settings route.
            assertEquals(AppDestination.Setting.route, route())
            assertTrue(canLogIn(PHONE, "newpass1"))
        }
    }

    @Test
    fun resetPasswordWithTheSmsCodeFilledFromTheMessage() {
        openSettings().use {
            tapRow("修改密码")
            tap("忘记原密码")
            type("请输入 6-8 位新密码", "reset123")
            type("请再次输入新密码", "reset123")
            tap("重新获取")
            // The code request goes out over the network, and the backend records the code it sent
            // to this phone.
            until { backend.lastSmsCode(PHONE) != null }
            // The code is embedded in a message body. The app must pull it out of the incoming SMS
            // and fill the code field.
            receiveSms("【司机助手】您的验证码为${backend.lastSmsCode(PHONE)}，5分钟内有效。")
            // A text field holding exactly the code proves that the field was filled from the
            // message.
            compose.onNode(hasSetTextAction() and hasText(backend.lastSmsCode(PHONE)!!)).assertExists()
            tap("确认修改")
            until { toast() == "密码修改成功" }
            // This path stays on the change-password route after success, unlike the old-password
            // path, which returns to settings.
            assertEquals(AppDestination.ChangePassword.route, route())
            assertTrue(canLogIn(PHONE, "reset123"))
        }
    }

    @Test
    fun changePhoneWithACodeSentToTheNewNumber() {
        val newPhone = "13700001111"
        openMy().use {
            tapRow("个人信息")
            tapRow("修改手机号")
            tap("获取验证码")
            // An empty number only produces a toast.
            assertEquals("新手机号不能为空", toast())
            type("请输入新手机号", newPhone)
            tap("获取验证码")
            // The countdown label shows that the request was sent, and the backend then holds a
            // code for the new number.
            waitText("重新发送(60s)")
            type("请输入验证码", backend.lastSmsCode(newPhone)!!)
            tap("确定")
            until { toast() == "手机号修改成功" }
            assertEquals(AppDestination.MyInfo.route, route())
            compose.onNodeWithText(newPhone).assertExists()
            // The account moves to the new number and keeps its password.
            assertTrue(canLogIn(newPhone, PASSWORD))
        }
    }

    @Test
    fun passwordMismatchesAndEmptyFieldsAreRefused() {
        openSettings().use {
            tapRow("修改密码")
            type("请输入 6-8 位旧密码", PASSWORD)
            type("请输入 6-8 位新密码", "newpass1")
            type("请再次输入新密码", "newpass2")
            tap("确定")
            // Each refusal below is only a toast. The final login check shows that the password is
            // unchanged.
            assertEquals("新密码与确认密码必须相同", toast())
            tap("忘记原密码")
            tap("确认修改")
            // With every reset field empty, the app shows one combined message instead of naming a
            // field.
            assertEquals("密码或验证码有误", toast())
            type("请输入 6-8 位新密码", "reset123")
            type("请再次输入新密码", "reset124")
            type("请输入验证码", "123456")
            tap("确认修改")
            assertEquals("两次输入的密码不一致", toast())
            assertTrue(canLogIn(PHONE, PASSWORD))
        }
    }

    @Test
    fun myInfoShowsTheDriverAndVehiclesAndAddVehicleRecognisesTheLicence() {
        openMy().use { sc ->
            tapRow("个人信息")
            // The identity number appears masked.
            compose.onNodeWithText("150203********1234").assertExists()
            compose.onNodeWithText("蒙BD03721").assertExists()
            compose.onNodeWithText("LTRKD25E1P0000102").assertExists()
            tap("添加车辆")
            pickLicence(sc)
            // Recognition is asynchronous. A text field containing the VIN prefix shows that the
            // form has been filled.
            until { shownPrefix("LTRKD25E") }
            // A new RecognizeVehicleViewModel reads the same app-wide state, so it returns what
            // the screen recognised.
            val face = RecognizeVehicleViewModel().getBindVehicle()!!.face!!
            compose.onNode(hasSetTextAction() and hasText(face.vin)).assertExists()
            compose.onNode(hasSetTextAction() and hasText(face.plateNumber)).assertExists()
            compose.onNode(hasSetTextAction() and hasText(face.owner)).assertExists()
            tap("确定")
            // Confirming closes the form, so its 车架号 label disappears.
            compose.onNodeWithText("车架号").assertDoesNotExist()
            // There is no bind endpoint: confirm keeps the recognised result.
            assertEquals(face, RecognizeVehicleViewModel().getBindVehicle()!!.face)
        }
    }

    @Test
    fun addVehicleNeedsAnImageAVinAndAPlate() {
        RecognizeVehicleViewModel().setImageUriToNull() // app-wide state, kept from earlier tests
        openMy().use { sc ->
            tapRow("个人信息")
            tap("添加车辆")
            // Confirming with no image chosen only shows a toast.
            tap("确定")
            assertEquals("请先选择行驶证主页照片", toast())
            // A photo that can't be read is told in a toast.
            pickLicence(sc, readable = false)
            // The supplier throws with this same message, and the test waits for it to appear as a
            // toast.
            until { toast() == "无法读取" }
            pickLicence(sc)
            until { shownPrefix("LTRKD25E") }
            // fields[0] is the VIN and fields[1] the plate, as the toasts that follow show.
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[0].performTextReplacement("")
            tap("确定")
            assertEquals("车架号不能为空", toast())
            fields[0].performTextReplacement("LTRKD25E0P0000999")
            fields[1].performTextReplacement("")
            tap("确定")
            assertEquals("车牌号不能为空", toast())
            // The form is still open after each refusal.
            compose.onNodeWithText("车架号").assertExists()
        }
    }

    @Test
    fun aLicencePhotoTakenWhileTheActivityIsRecreatedIsStillRecognised() {
        RecognizeVehicleViewModel().setImageUriToNull()
        // Registers under the media authority, which MediaStore uris use, so the camera's output
        // uri can be created by an insert.
        registerImageProvider("media")
        openMy().use { sc ->
            tapRow("个人信息")
            tap("添加车辆")
            tap("拍照")
            lateinit var camera: Intent
            sc.onActivity { camera = shadowOf(it).nextStartedActivityForResult.intent }
            // The photo's target uri is read from the capture intent before recreation, but its
            // contents are served only afterwards.
            @Suppress("DEPRECATION") val photo = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            // The screen turns while the camera is open.
            sc.recreate()
            sc.onActivity {
                shadowOf(it.contentResolver).registerInputStreamSupplier(photo) { ByteArrayInputStream(png()) }
                shadowOf(it).receiveResult(camera, Activity.RESULT_OK, Intent())
            }
            // The shared view model must end up holding the photo's uri, which shows that the
            // pending capture survived recreation.
            until { RecognizeVehicleViewModel().getImageUri() == photo }
        }
    }

    private fun shownPrefix(prefix: String) =
        compose.onAllNodes(hasSetTextAction() and hasText(prefix, substring = true)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun iviAuthPageLoadsTheLoginAddressFromTheIviStandIn() {
        openMy().use { sc ->
            tapRow("个人信息")
            tapRow("车机授权")
            // The address is fetched asynchronously into the view model's shared state.
            until { UserViewModel._state.value.iviAuthUrl.isNotEmpty() }
            val url = UserViewModel._state.value.iviAuthUrl
            // The address must be the configured login URL followed by /LID and twenty uppercase
            // hexadecimal characters. The url itself is passed as the failure message.
            assertTrue(url, url.matches(Regex(Regex.escape(Config.IVI_LOGIN_URL) + "/LID[0-9A-F]{20}")))
            compose.waitForIdle()
            // The page's WebView must have loaded exactly that address.
            sc.onActivity { assertEquals(url, shadowOf(it.window.decorView.webView()).lastLoadedUrl) }
        }
    }

    /**
     * A 64 by 40 ARGB bitmap compressed to PNG at quality 100, built anew on each call.
     */
    private fun png() = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    /** A provider of PNG images that adds a row for each insert. */
    private fun registerImageProvider(authority: String) =
        ShadowContentResolver.registerProviderInternal(authority, object : ContentProvider() {
            override fun onCreate() = true
            override fun getType(uri: Uri) = "image/png"
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
            // Every insert answers with the given uri plus /1. Queries return null, and deletes
            // and updates touch nothing.
            override fun insert(uri: Uri, values: ContentValues?): Uri? = Uri.withAppendedPath(uri, "1")
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        })

    /** 从相册添加 → the picker answers with a PNG licence photo from a gallery provider. */
    private fun pickLicence(sc: ActivityScenario<MainActivity>, readable: Boolean = true) {
        val uri = Uri.parse("content://gallery.test/licence.png")
        // The gallery authority needs a provider so that the resolver can answer type requests for
        // the uri.
        registerImageProvider(uri.authority!!)
        tap("从相册添加")
        sc.onActivity {
            // The supplier is re-registered on each call, so readable decides the outcome of this
            // pick only.
            shadowOf(it.contentResolver).registerInputStreamSupplier(uri) {
                if (readable) ByteArrayInputStream(png()) else throw FileNotFoundException("无法读取")
            }
            // The picker was started by the 从相册添加 tap, and its result returns the uri.
            val picker = shadowOf(it).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
            shadowOf(it).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        }
        compose.waitForIdle()
    }

    /** Delivers an incoming SMS (a GSM deliver PDU with UCS-2 text) to the app's receivers. */
    private fun receiveSms(text: String) {
        // The text is encoded as UTF-16BE, two bytes per character. Its byte count goes in the
        // single byte right before it, so the message must stay short.
        val body = text.toByteArray(Charsets.UTF_16BE)
        val pdu = byteArrayOf(0, 4, 4, 0x81.toByte(), 0x01, 0x69, 0, 8, 0x42, 0x10, 0x10, 0, 0, 0, 0, body.size.toByte()) + body
        val context = ApplicationProvider.getApplicationContext<MyApplication>()
        // The app context gets BROADCAST_SMS before sending the broadcast itself, so a receiver
        // that requires that permission of the sender still accepts it.
        shadowOf(context).grantPermissions(Manifest.permission.BROADCAST_SMS)
        context.sendBroadcast(
            Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", arrayOf<Any>(pdu)).putExtra("format", "3gpp")
        )
        compose.waitForIdle()
    }

    /**
     * Reads a field by reflection from the object's own class, failing the test through !! if the
     * value is null.
     */
    private fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)!!
}

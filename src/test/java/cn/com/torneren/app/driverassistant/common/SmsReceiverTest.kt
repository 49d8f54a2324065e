/*
 * Broadcasts a hand-built SMS_RECEIVED intent while the reset-password page is open, and expects
 * the code in the message body to appear on screen. This covers the path from the incoming
 * broadcast to the page's code field.
 */
package cn.com.torneren.app.driverassistant.common

import android.content.Intent
import android.provider.Telephony
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import cn.com.torneren.app.driverassistant.AppTest
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SmsReceiverTest : AppTest() {
    /** A GSM SMS-DELIVER PDU from 10690000 with a UCS-2 body. */
    private fun deliverPdu(body: String): ByteArray {
        // The body is UCS-2, so each character here is two big-endian bytes, and the length byte
        // written after the header counts those bytes.
        val ud = body.toByteArray(Charsets.UTF_16BE)
        val hex = "00" + "04" + "0881" + "01960000" + "00" + "08" + "62215180000023" +
            "%02X".format(ud.size) + ud.joinToString("") { "%02X".format(it) }
        // Each pair of hex digits becomes one byte, giving the raw PDU that the 3gpp format
        // expects.
        return hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    }

    @Test
    fun anIncomingSmsCodeFillsTheResetPasswordCode() {
        launchMain().use {
            compose.runOnIdle { MyApplication.navController!!.navigate(AppDestination.ResetPassword.route) }
            compose.waitForIdle()
            val sms = Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", arrayOf<Any>(deliverPdu("【司机助手】您的验证码为 483920，5分钟内有效")))
                .putExtra("format", "3gpp")
            ApplicationProvider.getApplicationContext<MyApplication>().sendBroadcast(sms)
            ShadowLooper.idleMainLooper()
            compose.onNodeWithText("483920").assertExists()
        }
    }
}

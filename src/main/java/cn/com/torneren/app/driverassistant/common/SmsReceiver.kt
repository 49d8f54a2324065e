/*
 * Extracts a six-digit code from incoming SMS broadcasts and publishes it on a StateFlow. The flow
 * lives in the companion object, so every receiver instance shares it. Collectors of smsCodeFlow
 * see null until the first match, and after that the latest code.
 */
package cn.com.torneren.app.driverassistant.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SmsReceiver : BroadcastReceiver() {

    companion object {
        private val _smsCodeFlow = MutableStateFlow<String?>(null)
        val smsCodeFlow: StateFlow<String?> = _smsCodeFlow.asStateFlow()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Telephony.Sms.Intents.SMS_RECEIVED_ACTION) {
            val messages = Telephony.Sms.Intents.getMessagesFromIntent(intent)
            messages?.forEach { smsMessage ->
                val messageBody = smsMessage.messageBody
                // Check if the message contains a 6-digit verification code
                val codeRegex = Regex("\\D*(\\d{6}).*")
                // The regex takes the first run of six digits. For example, "Code 1234567" yields
                // "123456", since no digit boundary is required.
                codeRegex.find(messageBody)?.groupValues?.getOrNull(1)?.let { code ->
                    Log.d("SmsReceiver", "Received verification code")
                    // If one broadcast holds several matching messages, the last one wins. A
                    // repeated equal code is not re-emitted by StateFlow.
                    _smsCodeFlow.value = code
                }
            }
        }
    }
}

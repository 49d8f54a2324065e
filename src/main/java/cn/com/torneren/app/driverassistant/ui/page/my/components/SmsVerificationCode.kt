package cn.com.torneren.app.driverassistant.ui.page.my.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme

@Composable
fun SmsVerificationCode(smsCode: String?, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.fillMaxWidth()
            .height(50.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Split the code into its single digits
        val smsCodeList = mutableListOf<Int?>().apply {
            // A character that is not a digit becomes a null entry.
            smsCode?.forEach {
                add(it.digitToIntOrNull())
            }
        }

        // The highlighted box is the one whose index equals the digit count (0–5), so "12345" marks
        // box 5. With six or more digits none is highlighted, and digits past the sixth are not
        // shown.
        repeat(6) { i ->
            // Highlight the box where the next digit goes
            val select = (smsCodeList.size == 5 && i == 5) ||
                    (smsCodeList.size == 0 && i == 0) ||
                    (1 <= smsCodeList.size && smsCodeList.size < 5 && i == smsCodeList.size)

            // getOrNull leaves the boxes past the last digit empty.
            NumberBox(smsCodeList.getOrNull(i), select)
        }
    }
}

@Composable
@Preview(
    name = "nexusOne", showBackground = true,
    device = "spec:id=reference_phone,shape=Normal,width=480,height=1080,unit=px,dpi=510"
)
fun SmsVerificationCodePreview() {
    DriverAssistantTheme {
        SmsVerificationCode("12345", modifier = Modifier.padding(2.dp))
    }
}

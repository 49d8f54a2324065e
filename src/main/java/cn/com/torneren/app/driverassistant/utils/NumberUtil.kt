package cn.com.torneren.app.driverassistant.utils

import java.text.DecimalFormat

/**
 * 3.0f gives "3" and 3.14159f with decimal 2 gives "3.14". The separator follows the default
 * locale.
 */
fun Float.format(decimal: Int): String {
    return if (this % 1 == 0f) { // 整数
        String.format("%.0f", this)
    } else {
        String.format("%.${decimal}f", this)
    }
}

/**
 * "#" drops trailing zeros, so 2.5 with decimal 2 gives "2.5" and 2.0 gives "2".
 */
fun Double.format(decimal: Int): String {
    val pattern = if (this % 1 == 0.0) { // 整数
        "0"
    } else {
        "0." + "#".repeat(decimal)
    }
    return DecimalFormat(pattern).format(this)
}

/**
 * The digits of the string as a number, e.g. "138-0013-8000" gives 13800138000; 0 when it has none.
 */
fun getPhoneNumberFromString(str: String): Long = str.filter { it.isDigit() }.toLongOrNull() ?: 0L

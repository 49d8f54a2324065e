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

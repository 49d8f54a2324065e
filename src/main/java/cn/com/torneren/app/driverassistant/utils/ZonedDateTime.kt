/*
 * Formats epoch milliseconds and ZonedDateTime values as text, both defaulting to the pattern
 * yyyy-MM-dd HH:mm:ss and Locale.CHINA.
 */
package cn.com.torneren.app.driverassistant.utils

import android.os.Build
import androidx.annotation.RequiresApi
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

fun Long.stampToDate(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    val sdf = SimpleDateFormat(pattern, java.util.Locale.CHINA)
    return sdf.format(java.util.Date(this))
}

@RequiresApi(Build.VERSION_CODES.O)
fun ZonedDateTime.format(
    format: String = "yyyy-MM-dd HH:mm:ss",
    locale: Locale = java.util.Locale.CHINA,
): String {
    val formatter = DateTimeFormatter.ofPattern(format, locale)
    // Calls ZonedDateTime's own format(DateTimeFormatter), because members take precedence over
    // extensions, so this does not recurse.
    return format(formatter)
}

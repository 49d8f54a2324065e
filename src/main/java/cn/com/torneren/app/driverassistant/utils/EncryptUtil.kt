/*
 * Hashes a string with MD5 into lowercase hex, and masks a range of a string's characters with
 * asterisks while clamping the range to the string's length.
 */
package cn.com.torneren.app.driverassistant.utils

import java.security.MessageDigest

object EncryptUtil {
    /**
     * MD5 of the string's UTF-8 bytes as 32 lowercase hex digits.
     */
    fun md5(str: String): String =
        MessageDigest.getInstance("MD5").digest(str.toByteArray()).joinToString("") { "%02x".format(it) }
}

/**
 * Masks the characters from index start to index end, both included, with '*'. An 18-digit ID
 * number with (6, 13) keeps its first 6 and last 4 digits. A string too short keeps what it has.
 */
fun String.maskRange(start: Int, end: Int): String {
    if (length <= start) return this
    // The end index is inclusive, so last is one past it and capped at length. For example,
    // "12345" with (1, 9) becomes "1****".
    val last = minOf(end + 1, length)
    return replaceRange(start, last, "*".repeat(last - start))
}

/*
 * Computes a file's MD5 as lowercase hex by streaming the file in 1024-byte chunks. Any failure is
 * logged and null is returned.
 */
package cn.com.torneren.app.driverassistant.utils

import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

object MD5Util {
    /**
     * Writes two hex digits per byte, including negative bytes (for example, -1 gives ff), so a
     * digest is 32 characters long.
     */
    private fun ByteArray.toHexString() = joinToString("") { "%02x".format(it) }

    private val TAG = MD5Util::class.java.simpleName

    fun getFileMD5(file: File): String? {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            val buffer = ByteArray(1024)
            var len: Int

            FileInputStream(file).use { input ->
                while (input.read(buffer).also { len = it } != -1) {
                    digest.update(buffer, 0, len)
                }
            }

            digest.digest().toHexString()
        } catch (e: Exception) {
            Log.e(TAG, "get file md5 error", e)
            null
        }
    }
}

/*
 * Measures and empties the app's internal and external cache folders. To size them, it walks every
 * file beneath each folder, sums the file lengths, and formats the total in a single unit.
 */
package cn.com.torneren.app.driverassistant.utils

import android.content.Context
import java.io.File

object CacheUtil {
    /**
     * The size of the internal and external cache folders, e.g. "0KB", "356.5KB", "12.03MB".
     */
    fun getTotalCacheSize(context: Context): String {
        var size = getFolderSize(context.cacheDir)
        // The external cache folder can be null, for example when shared storage is unavailable,
        // and then it adds nothing.
        context.externalCacheDir?.let { size += getFolderSize(it) }
        return getFormatSize(size)
    }

    /**
     * Empties the internal and external cache folders; the folders themselves stay.
     */
    fun clearAllCache(context: Context) {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        context.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun getFolderSize(dir: File): Long = dir.walk().filter { it.isFile }.sumOf { it.length() }

    private fun getFormatSize(size: Long): String {
        val kb = size / 1024.0
        // Units step by 1024. For example, 5,242,880 bytes is 5120 KB, which is not below 1024, so
        // the MB branch returns 5 with two decimals.
        if (kb < 1024) return kb.format(2) + "KB"
        val mb = kb / 1024
        if (mb < 1024) return mb.format(2) + "MB"
        return (mb / 1024).format(2) + "GB"
    }
}

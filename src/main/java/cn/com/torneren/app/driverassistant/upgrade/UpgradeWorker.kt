/*
 * Background job that checks for a newer app version, downloads it and starts installation, asking
 * WorkManager to retry when the check or download yields nothing or anything throws.
 */
package cn.com.torneren.app.driverassistant.upgrade

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpgradeWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        try {
            val currentVersion =
                UpgradeMgr.getCurrentVersionCode(applicationContext)
            Log.d("Upgrade", "当前版本：$currentVersion")

            val upgradeInfo =
                withContext(Dispatchers.IO) {
                    UpgradeMgr.checkForUpdate(applicationContext)
                }

            // A null check result is treated as retryable.
            val info = upgradeInfo ?: return Result.retry()

            // An equal or lower remote version ends the job successfully with no download.
            if (info.version <= currentVersion) {
                return Result.success()
            }

            val apkPath =
                UpgradeMgr.downloadApk(applicationContext, info)
                    ?: return Result.retry()

            UpgradeMgr.installApk(applicationContext, apkPath)

            return Result.success()

        } catch (e: Exception) {
            // Any exception, including from download or install, requests a retry.
            Log.e("Upgrade", "Error checking for update", e)
            return Result.retry()
        }
    }
}

/*
 * Drives in-app self-update: a Compose loop polls the server for a newer version code, shows a
 * prompt, and hands the download to a WorkManager job. One file-level Compose state, status, ties
 * the pieces together: the polling loop reads it, the dialogs render from it, and both Upgrade and
 * UpgradeMgr write it. Downloading resumes from any partial APK named by its checksum and verifies
 * the MD5 before offering the file through a FileProvider URI. Installation resets the state to
 * IDLE so polling resumes, and stale APKs are pruned on every idle pass.
 */
package cn.com.torneren.app.driverassistant.upgrade

import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import cn.com.torneren.app.driverassistant.components.CARD_PADDING
import cn.com.torneren.app.driverassistant.components.Dialog
import cn.com.torneren.app.driverassistant.components.Progress
import cn.com.torneren.app.driverassistant.components.Spacer
import kotlinx.coroutines.delay
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment

import androidx.activity.ComponentActivity
import androidx.core.content.FileProvider
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.api.AiCatService
import cn.com.torneren.app.driverassistant.utils.MD5Util

import java.io.File
import java.io.RandomAccessFile
import java.nio.file.Files
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.io.use

import okhttp3.OkHttpClient
import okhttp3.Request

private const val TAG = "Upgrade"

/**
 * Durations in milliseconds, compared against System.currentTimeMillis and passed to delay.
 */
private const val ONE_MINUTE = 60 * 1000L
private const val ONE_HOUR = ONE_MINUTE * 60
private const val ONE_DAY = ONE_HOUR * 24

/**
 * Starting at IDLE(0L) makes the first check run at once, since now minus 0 exceeds ONE_DAY and no
 * wait is taken.
 */
private var status by mutableStateOf<UpgradeStatus>(UpgradeStatus.IDLE(0L))

@Composable
fun Upgrade() {
    val context = LocalContext.current
    // Keyed on Unit, so the polling loop starts once when Upgrade enters the composition and is
    // cancelled when it leaves.
    LaunchedEffect(Unit) {
        while (true) {
            val s = status
            if (s is UpgradeStatus.IDLE) {
                // Pruning runs on every idle pass, before the check.
                UpgradeMgr.cleanExpiredFiles(context)
                // Checked within the last day: wait an hour before checking again
                if (System.currentTimeMillis() - s.lastCheckTime < ONE_DAY) {
                    delay(ONE_HOUR)
                }
            } else {
                // While a prompt, download or install is in progress, only recheck the state once
                // a minute and skip checking for updates.
                delay(ONE_MINUTE)
                continue
            }
            try {
                // Any completed check is followed by an hour's pause; only a non-null result moves
                // the state to REQUESTING, which stops further checks until it returns to IDLE.
                val ret = UpgradeMgr.checkForUpdate(context)
                if (ret != null) {
                    status = UpgradeStatus.REQUESTING(ret)
                }
                delay(ONE_HOUR)
            } catch (e: Exception) {
                Log.e(TAG, "Error checking for update", e)
                delay(ONE_MINUTE)
            }
        }
    }
    val s = status
    if (s is UpgradeStatus.REQUESTING) {
        Dialog(
            "有新版本可用，是否升级？",
            s.info.notes,
            true,
            cancelButton = if (!s.info.isForceUpdate()) "取消" else null,
        ) {
            // it is true on confirm; for forced updates there is no cancel button and a dismissal
            // is ignored, so the prompt stays until confirmed.
            if (it) {
                // upgrade needs an activity context here, because it casts the context to
                // ComponentActivity to observe the work.
                UpgradeMgr.upgrade(context)
                status = UpgradeStatus.UPDATING
            } else if (!s.info.isForceUpdate()) {
                status = UpgradeStatus.IDLE()
            }
        }
    } else if (s is UpgradeStatus.UPDATING) {
        Dialog(
            "版本升级",
            "正在准备升级，请稍后...",
            true,
            confirmButton = null,
            cancelButton = null
        ) {
        }
    } else if (s is UpgradeStatus.DOWNLOADING) {
        // The progress value is the fraction of info.size written so far, computed in downloadApk.
        Dialog("版本升级", {
            Progress(s.progress, "正在下载更新包，请稍后...")
            Spacer(height = CARD_PADDING)
        }, true) { }
    }
}

object UpgradeMgr {
    /**
     * Enqueues UpgradeWorker as unique work named upgrade_work; REPLACE cancels any existing
     * instance, so a repeated confirmation restarts the job rather than adding a second one, and
     * retries back off exponentially from 30 seconds.
     */
    fun upgrade(context: Context){
        val workRequest=OneTimeWorkRequest.Builder(UpgradeWorker::class.java)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL,30000L,TimeUnit.MILLISECONDS)
            .build()
        val workManager=WorkManager.getInstance(context)
        workManager.enqueueUniqueWork("upgrade_work", ExistingWorkPolicy.REPLACE,workRequest)
        // The observer is bound to the activity's lifecycle and only logs state changes; a context
        // that is not a ComponentActivity makes the cast throw ClassCastException.
        workManager.getWorkInfosForUniqueWorkLiveData("upgrade_work")
            .observe(context as ComponentActivity) { workInfos->
                workInfos?.forEach {
                    Log.d("Upgrade","upgrade status: ${it.state}")
                }
            }
    }


    /**
     * 获取当前应用的版本号
     */
    fun getCurrentVersionCode(context: Context): Long {
        return try {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("Upgrade", "Error getting current version code", e)
            // Returning 0 when the package lookup fails makes any positive remote version count as
            // newer.
            0L
        }
    }

    /**
     * 检查是否有新版本
     */
    suspend fun checkForUpdate(context: Context): UpgradeInfo? =try {
        val currentVersionCode = getCurrentVersionCode(context)
        Log.d("Upgrade", "本地版本：${currentVersionCode}")
        // getOrThrow rethrows a failed Result into the catch below, which turns it into null, the
        // same answer as no update.
        val info = AiCatService.get().getUpgradeInfo(context.packageName).getOrThrow()
        if (info == null)
            null
        else {
            val remoteVersionCode = info.version
            val downloadUrl = info.downloadUrl
            Log.d("Upgrade", "最新版本：$remoteVersionCode, ${info.checksum}, ${info.size}, $downloadUrl")
            // Only a strictly greater version code counts: remote 42 against local 42 returns
            // null.
            if (remoteVersionCode > currentVersionCode) info else null
        }
    } catch (e: Exception) {
        Log.e("Upgrade", "Error checking for update", e)
        null
    }







    /**
     * Builds a new client on each call whose trust store holds only the certificate from
     * R.raw.cert, so server certificates are checked against that single entry instead of the
     * system roots.
     */
    private fun client(context: Context): OkHttpClient {
        val inputStream=context.resources.openRawResource(R.raw.cert)
        val keyStore=KeyStore.getInstance(KeyStore.getDefaultType())
        keyStore.load(null,null)
        val certificate=CertificateFactory.getInstance("X.509").generateCertificate(inputStream)
        keyStore.setCertificateEntry("cert",certificate)
        val trustManagerFactory=TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(keyStore)
        val sslContext= SSLContext.getInstance("TLS")
        sslContext.init(null,trustManagerFactory.trustManagers,SecureRandom())
        val builder= OkHttpClient.Builder()
        return builder.sslSocketFactory(sslContext.socketFactory,trustManagerFactory.trustManagers[0] as X509TrustManager)
            .hostnameVerifier { _, _ -> true }
            .build()
    }

    /**
     * 下载新版本apk
     */
    suspend fun downloadApk(context: Context, info: UpgradeInfo): Uri?=try {
        Log.d("Upgrade", "准备下载更新包")
        val downloadDir=getDownloadDir(context)
        // Naming the file after the checksum means a partial file from an earlier attempt at the
        // same release is found again and resumed.
        val apk=File(downloadDir,"${info.checksum}.apk")
        val fileLength=if(apk.exists()) apk.length() else 0L
        val client=client(context)
        // Example: size 1000 with 400 bytes on disk sends Range bytes=400- and writes from offset
        // 400; a file already at 1000 bytes skips the network and goes straight to verification.
        if(fileLength<info.size){
            Log.d("Upgrade", "开始下载更新包")
            val request=Request.Builder()
                .url(info.downloadUrl)
                .addHeader("Range","bytes=${fileLength}-")
                .build()
            client.newCall(request).execute().use {response->
                if(!response.isSuccessful)
                    throw IllegalStateException("Server responded with ${response.code}")
                // A null body skips writing and falls through to the checksum check on whatever is
                // already on disk.
                response.body?.byteStream()?.use { input->
                    RandomAccessFile(apk,"rw").use { out->
                        out.seek(fileLength)
                        val buffer=ByteArray(4096)
                        var length=0
                        var total=fileLength
                        while (input.read(buffer).also {
                            length=it
                        }!=-1){
                            out.write(buffer,0,length)
                            // total includes the resumed prefix, so with size 1000 progress
                            // continues from 0.4 rather than 0, and after another 100 bytes it
                            // reports 0.5.
                            total+=length
                            // Progress is published on the Main dispatcher so the DOWNLOADING
                            // dialog updates after each chunk read.
                            withContext(Dispatchers.Main) {
                                setStatus(UpgradeStatus.DOWNLOADING((total.toFloat()/info.size)))
                            }
                        }
                    }
                }
            }
        }
        Log.d("Upgrade", "下载完成")
        // Verification covers the whole file, so a corrupted resume fails here; deleting the
        // mismatched file makes the next attempt start from byte 0.
        if(MD5Util.getFileMD5(apk)==info.checksum){
            setStatus(UpgradeStatus.Installing)
            // The authority packageName.provider must match a FileProvider declared for this app;
            // the returned URI is what installApk passes to the installer.
            FileProvider.getUriForFile(context, context.packageName + ".provider", apk)
        }else{
            withContext(Dispatchers.IO) {
                Files.deleteIfExists(apk.toPath())
            }
            throw IllegalStateException("checksum校验失败")
        }
    } catch (e:Exception) {
        Log.e("Upgrade", "下载出错", e)
        // Every failure, including a checksum mismatch, is logged and reported as a null URI.
        null
    }

    fun installApk(context: Context, apkUri:Uri){
        Log.d("Upgrade","准备安装更新包: $apkUri")
        val intent= Intent(Intent.ACTION_VIEW)
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the FileProvider URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        context.startActivity(intent)
        // Returning to IDLE lets the Upgrade loop resume polling.
        setStatus(UpgradeStatus.IDLE())
    }

    /**
     * Deletes .apk files in the download directory whose last modification is older than
     * expireTime; with the default of one day, a file touched 25 hours ago is removed and one
     * touched 2 hours ago is kept. Exceptions are logged, not thrown.
     */
    fun cleanExpiredFiles(context: Context, expireTime: Long = ONE_DAY) { // 24小时
        try {
            val downloadDir = getDownloadDir(context)
            val currentTime = System.currentTimeMillis()

            downloadDir?.listFiles()?.forEach { file ->
                if(file.name.endsWith(".apk")){
                    val fileAge = currentTime - file.lastModified()
                    if (fileAge > expireTime) {
                        if (file.delete()) {
                            Log.d("App", "已删除过期文件: ${file.name}")
                        } else {
                            Log.e("App", "删除过期文件失败: ${file.name}")
                        }
                    }else{
                        Log.d("App", "安装包待清理: ${file.name}")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("App", "清理过期文件失败", e)
        }
    }
    private fun setStatus(s: UpgradeStatus) {
        // The path by which UpgradeMgr's download and install steps update the shared status.
        status = s
    }

    private fun getDownloadDir(context: Context): File? {
        // App-specific external Downloads directory; it can be null when external storage is
        // unavailable, which turns cleanExpiredFiles into a no-op.
        return  context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
    }
}

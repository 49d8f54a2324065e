/*
 * Checks the upgrade path end to end. The test sets backend.pkgVersion to 3, starts WorkManager
 * through androidx.startup's provider, then logs in and launches the app. It accepts the upgrade
 * dialog and waits for the install intent. Finally it checks that the downloaded APK's MD5 equals
 * its file name.
 */
package cn.com.torneren.app.driverassistant.upgrade

import android.app.Application
import android.content.Intent
import android.os.Environment
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import cn.com.torneren.app.driverassistant.AppTest
import cn.com.torneren.app.driverassistant.utils.MD5Util
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpgradeTest : AppTest() {
    @Test
    fun aNewerPackageIsOfferedDownloadedCheckedAndInstalled() {
        System.setProperty("backend.pkgVersion", "3")
        val app = ApplicationProvider.getApplicationContext<Application>()
        // At process start Android creates the manifest's providers; androidx.startup's one initialises
        // WorkManager. Robolectric leaves that to the test, and leaves out the default process name
        // (the package's) by which WorkManager knows it runs in the app's main process.
        app.applicationInfo.processName = app.packageName
        // Creating the provider runs its startup initialisers, so this must follow the processName
        // line, which WorkManager reads.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        login()
        launchMain().use {
            compose.waitUntil(5000) { compose.onAllNodesWithText("有新版本可用，是否升级？").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("确定").performClick()
            // The worker's progress updates wait for the main looper, which Robolectric runs on demand.
            compose.waitUntil(10000) { ShadowLooper.idleMainLooper(); shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
            // The wait above only peeks at the queue, while nextStartedActivity takes the intent
            // off it.
            val install = shadowOf(app).nextStartedActivity
            assertEquals("application/vnd.android.package-archive", install.type)
            val apk = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), install.data!!.lastPathSegment!!)
            // The APK is named after its digest, so "<digest>.apk" passes only if the MD5 of its
            // bytes is that digest.
            assertEquals(apk.nameWithoutExtension, MD5Util.getFileMD5(apk))
        }
    }
}

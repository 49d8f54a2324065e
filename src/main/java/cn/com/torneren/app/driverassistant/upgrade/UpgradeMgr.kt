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

private const val TAG = "Upgrade"

private const val ONE_MINUTE = 60 * 1000L
private const val ONE_HOUR = ONE_MINUTE * 60
private const val ONE_DAY = ONE_HOUR * 24

/**
 * Starts IDLE with lastCheckTime 0, so the first pass skips the one-hour wait and checks at once.
 */
private var status by mutableStateOf<UpgradeStatus>(UpgradeStatus.IDLE(0L))

@Composable
fun Upgrade() {
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        while (true) {
            // Copied into a local so the delegated state can be smart-cast.
            val s = status
            if (s is UpgradeStatus.IDLE) {
                UpgradeMgr.cleanExpiredFiles(context)
                // Checked within the last day: wait an hour before checking again
                if (System.currentTimeMillis() - s.lastCheckTime < ONE_DAY) {
                    delay(ONE_HOUR)
                }
            } else {
                // While a dialog or download is in progress, just recheck the state every minute.
                delay(ONE_MINUTE)
                continue
            }
            try {
                val ret = UpgradeMgr.checkForUpdate(context)
                if (ret != null) {
                    status = UpgradeStatus.REQUESTING(ret)
                }
                // A completed check waits an hour whether or not an update was found.
                delay(ONE_HOUR)
            } catch (e: Exception) {
                Log.e(TAG, "Error checking for update", e)
                // Failed checks retry after a minute.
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
            cancelText = if (!s.info.isForceUpdate()) "取消" else null,
        ) {
            if (it) {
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
            okText = null,
            cancelText = null
        ) {
        }
    } else if (s is UpgradeStatus.DOWNLOADING) {
        Dialog("版本升级", {
            Progress(s.progress, "正在下载更新包，请稍后...")
            Spacer(height = CARD_PADDING)
        }, true) { }
    }
}

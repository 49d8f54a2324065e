/*
 * Shows a bottom sheet listing the installed map apps that can open a geo: view intent, limited to
 * the four packages in SupportMapApplication, and starts navigation in the one the user taps.
 * NavApplications draws the sheet while showDialog is true and calls getNavigationApps to fill the
 * list. Each row passes the given latitude and longitude to navigateToLocation, which converts
 * them with CoordinateUtil where the target app needs it and fires a package-pinned intent.
 * Dismissing the sheet or tapping the cancel row sets showDialog back to false.
 */
package cn.com.torneren.app.driverassistant.components

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.CoordinateUtil

/**
 * Keys are package names matched against resolved activities. Values are only checked for being
 * non-empty; the rows show the label loaded from the system instead.
 */
val SupportMapApplication = mapOf(
    // 国际主流
    "com.google.android.apps.maps" to "谷歌地图",

    // 国内常见
    "com.autonavi.minimap" to "高德地图",
    "com.baidu.BaiduMap" to "百度地图",
    "com.tencent.map" to "腾讯地图",
)

/**
 * 获取导航应用列表
 */
fun getNavigationApps(context: Context): List<AppInfo> {
    val pm = context.packageManager
    // This URI only serves to ask which activities handle a geo: VIEW intent. Its query text is
    // never used for navigation.
    val uri = Uri.parse("geo:0,0?q=Berlin")
    val intent = Intent(Intent.ACTION_VIEW, uri)
    // MATCH_DEFAULT_ONLY keeps only activities with the default category, the ones startActivity
    // could pick for this intent.
    val apps = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

    val result = apps.map {
        AppInfo(
            it.activityInfo.packageName, it.loadLabel(pm).toString(), it.loadIcon(pm)
        )
    }
    // An unlisted package such as a third-party map gives a null lookup, and
    // TextUtils.isEmpty(null) is true, so that app is dropped.
    return result.filter { !TextUtils.isEmpty(SupportMapApplication[it.appPackage]) }

}

/**
 * 执行导航请求
 */
fun navigateToLocation(
    context: Context, packageName: String, latitude: Double, longitude: Double,
) {
    // Each branch builds the app's own URI scheme. Google gets the coordinates unchanged, Tencent
    // and Amap get GCJ-02 values, and Baidu gets BD-09 values.
    val uri = when (packageName) {
        // 腾讯地图
        "com.tencent.map" -> {
            val gcj02 = CoordinateUtil.wgs84ToGcj02(latitude, longitude)
            Uri.parse("qqmap://map/routeplan?type=drive&to=Destination&tocoord=${gcj02.latitude},${gcj02.longitude}&policy=0")
        }
        // 谷歌地图
        "com.google.android.apps.maps" -> {
            Uri.parse("google.navigation:q=$latitude,$longitude")
        }
        // 百度地图
        "com.baidu.BaiduMap" -> {
            val bd09 = CoordinateUtil.wgs84ToBd09(latitude, longitude)
            Uri.parse("baidumap://map/geocoder?location=${bd09.latitude},${bd09.longitude}")
        }
        // 高德地图
        "com.autonavi.minimap" -> {
            val gcj02 = CoordinateUtil.wgs84ToGcj02(latitude, longitude)
            Uri.parse("amapuri://route/plan/?sid=BGVIS1&did=BGVIS2&dlat=${gcj02.latitude}&dlon=${gcj02.longitude}&dev=0&t=0")
        }
        else -> null
    }

    // For an unknown package the URI is null, so the call does nothing and shows no message.
    uri?.let {
        val intent = Intent(Intent.ACTION_VIEW, it).apply {
            // setPackage sends the intent only to the chosen app, so no chooser appears. NEW_TASK
            // lets this start from a context that is not an Activity.
            setPackage(packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // A null resolve means the app is missing or does not handle this scheme. A toast is shown
        // instead of calling startActivity.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "App not found", Toast.LENGTH_LONG).show()
        }
    }
}

@Composable
fun NavApplications(
    context: Context, latitude: Double, longitude: Double, showDialog: MutableState<Boolean>,
) {

    // Remembered outside the if, so this state is created whether or not the sheet is showing.
    val sheetState = rememberModalBottomSheetState()
    // 底部面板
    if (showDialog.value) {
        // When there is no bottom navigation bar, a zero inset is passed, so the sheet adds no
        // bottom padding.
        val hasNavigationBarInset = WindowInsets.navigationBars.getBottom(LocalDensity.current) > 0
        ModalBottomSheet(
            onDismissRequest = { showDialog.value = false },
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            containerColor = MaterialTheme.colorScheme.background,
            dragHandle = null,
            windowInsets = if (hasNavigationBarInset) WindowInsets.navigationBars else WindowInsets(bottom = 0)
        ) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Runs during composition, so the package manager is queried again each time this
                // column recomposes.
                val apps = getNavigationApps(context)
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp)
                ) {
                    // Package names are used as item keys.
                    items(items = apps, key = { it.appPackage }) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(56.dp)
                                .clickable {
                                    // Tapping a row launches the app but leaves showDialog true,
                                    // so the sheet stays open.
                                    navigateToLocation(context, it.appPackage, latitude, longitude)
                                },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = it.appName, style = Typography.label
                            )
                        }
                        HorizontalDivider(Modifier.fillMaxWidth().height(1.dp),
                            color = ColorSchema.line)
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .clickable {
                            // The cancel row closes the sheet the same way onDismissRequest does.
                            showDialog.value = false
                        }
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "取消", color = ColorSchema.error, style = Typography.label)
                }
                Spacer(modifier = Modifier.height(8.dp))
            }

        }
    }

}

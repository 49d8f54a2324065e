/*
 * Hosts the app's single Compose UI and walks through the required runtime permissions at startup.
 * onCreate turns on edge-to-edge drawing, starts the permission scan, creates a TextToSpeech
 * engine, then composes the theme, scaffold, bottom bar and pages while storing the coroutine
 * scope, nav controller, view model and context in MyApplication's shared fields.
 * checkNextPermission and onRequestPermissionsResult work together: a result for the location
 * request code re-enters the scan, and a SharedPreferences flag keeps any permission from being
 * requested twice. Whenever fine location is found granted and no listener exists yet, one
 * MyLocationListener is created and started.
 */
package cn.com.torneren.app.driverassistant

import android.Manifest
import cn.com.torneren.app.driverassistant.components.TransparentSystemBars
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import cn.com.torneren.app.driverassistant.common.LOCATION_PERMISSION_REQUEST_CODE
import cn.com.torneren.app.driverassistant.common.MyLocationListener
import cn.com.torneren.app.driverassistant.common.NoIndication
import cn.com.torneren.app.driverassistant.components.BottomNav
import cn.com.torneren.app.driverassistant.components.WithErrorTracking
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import cn.com.torneren.app.driverassistant.ui.page.AppPage
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.upgrade.Upgrade
import cn.com.torneren.app.driverassistant.utils.getRequiredPermissions
import cn.com.torneren.app.driverassistant.vm.SysViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Reads the flag stored under the permission string in the "permissions" preferences file; a
     * permission never marked reads as false.
     */
    private fun hasAskedForPermission(permission: String): Boolean {
        val sharedPreferences = getSharedPreferences("permissions", Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(permission, false)
    }

    /**
     * The flag is written with apply, so it is saved in the background, and it is never reset to
     * false here.
     */
    private fun markPermissionAsked(permission: String) {
        val sharedPreferences = getSharedPreferences("permissions", Context.MODE_PRIVATE)
        sharedPreferences.edit().putBoolean(permission, true).apply()
    }

    // Requests the first missing permission from startIndex on, asking each one only once
    private fun checkNextPermission(context: Context, startIndex: Int = 0) {
        val requiredPermissions = getRequiredPermissions()
        for (i in startIndex until requiredPermissions.size) {
            val (permission, requestCode) = requiredPermissions[i]
            // The scan stops at the first permission that is not granted, whether or not it is
            // then requested. For example, with entries [A, B] where A was denied on an earlier
            // launch and already marked, the call returns at A without showing a dialog, and B is
            // not checked in that pass.
            if (ActivityCompat.checkSelfPermission(
                    context,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (!hasAskedForPermission(permission)) {
                    // The permission is marked before the dialog is shown, so it counts as asked
                    // even if the user dismisses the dialog.
                    markPermissionAsked(permission)
                    // The cast means callers must pass an Activity; both callers here pass this
                    // activity.
                    ActivityCompat.requestPermissions(context as Activity, arrayOf(permission), requestCode)
                }
                return
            } else if (permission == Manifest.permission.ACCESS_FINE_LOCATION &&
                MyApplication.locationListener == null
            ) {
                // The null check means that repeated scans, or a later grant callback, cannot
                // start a second listener.
                MyApplication.locationListener = MyLocationListener(this)
                MyApplication.locationListener?.startLocationUpdates()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // grantResults can be empty when the request is interrupted, so it is checked before
            // reading index 0. Index 0 is the only slot read because each request asks for one
            // permission.
            if (grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                MyApplication.locationListener == null
            ) {
                MyApplication.locationListener = MyLocationListener(this)
                MyApplication.locationListener?.startLocationUpdates()
            }
            // Only the location request code continues the chain, and it resumes at index 1, skipping the
            // first entry of requiredPermissions.
            checkNextPermission(this, 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars. The light-appearance flags ask for dark bar icons.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.apply {
            isAppearanceLightNavigationBars = true
            isAppearanceLightStatusBars = true
        }
        checkNextPermission(this)
        // The init listener does nothing. The third argument names the engine, using the value
        // stored under VOICE_SELECTED.
        MyApplication.textToSpeech = TextToSpeech(this, {}, KeyValue[KeyConstants.VOICE_SELECTED.value])
        setContent {
            // These assignments run whenever this lambda recomposes, so MyApplication always holds
            // the current composition's objects.
            MyApplication.coroutineScope = rememberCoroutineScope()
            val navController = rememberNavController()
            MyApplication.navController = navController
            MyApplication.sysViewModel = viewModel<SysViewModel>()
            MyApplication.context = LocalContext.current

            val navBackStackEntry by navController.currentBackStackEntryAsState()
            val currentRoute = navBackStackEntry?.destination?.route
            // The bottom bar shows only on the five tab routes. A null route, for example before
            // the first destination is set, hides it.
            val shouldShowBottomBar = currentRoute in listOf(
                AppDestination.Mission.route,
                AppDestination.Vehicle.route,
                AppDestination.Charge.route,
                AppDestination.Goods.route,
                AppDestination.My.route
            )
            DriverAssistantTheme {
                TransparentSystemBars()
                CompositionLocalProvider(LocalIndication.provides(NoIndication)) {
                    // The scaffold adds no insets of its own (all zeros). navigationBarsPadding is
                    // what keeps its content clear of the navigation bar.
                    Scaffold(
                        modifier = Modifier.navigationBarsPadding(),
                        bottomBar = { if (shouldShowBottomBar) BottomNav(navController) },
                        contentWindowInsets = WindowInsets(0, 0, 0, 0)
                    ) {
                        // Uncaught errors are reported to analytics (with consent) before the default handler.
                        WithErrorTracking {
                            AppPage(navController)
                        }
                        // Upgrade sits inside the scaffold but outside WithErrorTracking.
                        Upgrade()
                    }
                }
            }
            val route = navController.currentBackStackEntryAsState().value?.destination?.route
            // Top-level tab pages exclude the whole window from system back gestures
            SideEffect {
                if (route in listOf(
                        AppDestination.Mission.route,
                        AppDestination.Vehicle.route,
                        AppDestination.Charge.route,
                        AppDestination.Goods.route,
                        AppDestination.My.route
                    )
                ) {
                    // Gesture exclusion rects exist only from API 29 (Q), so older devices skip
                    // this call. The rect uses the decor view's size at the moment the side effect
                    // runs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        window.decorView.setSystemGestureExclusionRects(
                            listOf(
                                Rect(
                                    0,
                                    0,
                                    window.decorView.width,
                                    window.decorView.height
                                )
                            )
                        )
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        // Clearing the exclusion list lets system back gestures work again on
                        // pages that are not tabs.
                        window.decorView.setSystemGestureExclusionRects(emptyList())
                }
            }
        }
    }
}

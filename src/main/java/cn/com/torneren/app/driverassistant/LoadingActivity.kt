/*
 * Shows a full-screen loading overlay with transparent system bars and closes itself once
 * SysViewModel reports that loading has ended. The view model's state is collected as Compose
 * state, so each change recomposes and checks isLoading again.
 */
package cn.com.torneren.app.driverassistant

import android.os.Bundle
import cn.com.torneren.app.driverassistant.components.LoadingOverlay
import cn.com.torneren.app.driverassistant.components.TransparentSystemBars
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.core.view.WindowCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.com.torneren.app.driverassistant.vm.SysViewModel

class LoadingActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the content draw behind the status and navigation bars, which the transparent bars
        // depend on.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            val viewModel: SysViewModel = viewModel()
            val sysState = viewModel.state.collectAsState()
            TransparentSystemBars()
            LoadingOverlay()
            if (!sysState.value.isLoading) {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // 禁用返回按钮
    }
}

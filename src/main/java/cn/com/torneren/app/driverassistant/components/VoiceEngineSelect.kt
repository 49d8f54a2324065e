/*
 * Shows a dialog listing the text-to-speech engines reported by the shared TextToSpeech instance
 * in MyApplication, with each engine's app icon and label. Tapping a row shuts the current
 * instance down and builds a new one bound to the chosen engine's name. Only when that instance
 * reports successful initialization does the code set the Chinese locale, speak a confirmation,
 * store the engine name under VOICE_SELECTED and pass the engine to SysViewModel. getCurrentEngine
 * later maps that stored name back to an EngineInfo, using the engine list of whatever instance
 * MyApplication holds at that moment.
 */
package cn.com.torneren.app.driverassistant.components

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.common.STANDARD_SIZE_WIDTH_SCALE
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import cn.com.torneren.app.driverassistant.ui.theme.Gray10
import cn.com.torneren.app.driverassistant.vm.SysViewModel
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import java.util.Locale

//获取语音引擎列表
fun getEngines(): List<TextToSpeech.EngineInfo> {
    // With no instance there is nothing to ask for engines, so the dialog built from this list
    // shows no rows.
    if (MyApplication.textToSpeech == null) {
        return emptyList()
    }
    return MyApplication.textToSpeech?.engines ?: emptyList()
}

//获取当前语音引擎
fun getCurrentEngine(): TextToSpeech.EngineInfo? {
    // This is the name written by the row click handler once the chosen engine has initialized
    // successfully.
    val name = KeyValue.get(KeyConstants.VOICE_SELECTED.value)
    // TextUtils.isEmpty is true for both null and "", so nothing stored yet gives null.
    if (TextUtils.isEmpty(name)) {
        return null
    }
    // The stored name is only matched against the engines of the current instance; if
    // MyApplication holds no instance, the result is null even when a name is stored.
    val engines = MyApplication.textToSpeech?.engines ?: emptyList()
    // Returns the first engine whose name equals the stored one.
    for (e in engines) {
        if (e.name == name) {
            return e
        }
    }
    return null;
}

/**
 * Draws nothing while showDialog is false. Cancelling or tapping a row sets it to false; a tap
 * closes the dialog at once, before the new engine has finished initializing.
 */
@Composable
fun VoiceEngineSelect(showDialog: MutableState<Boolean>) {
    val sysModel: SysViewModel = viewModel()
    val context = LocalContext.current

    if (showDialog.value) {
        MyAlertDialog(
            type = 1,
            title = "语音引擎选择",
            onCancel = { showDialog.value = false },
            content = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "       提示：请在下面列表中选择一个您喜欢的语音引擎",
                        modifier = Modifier.width(275.dp / STANDARD_SIZE_WIDTH_SCALE),
                        color = MaterialTheme.colorScheme.secondary,
                        fontSize = MaterialTheme.typography.bodyMedium.fontSize / STANDARD_SIZE_WIDTH_SCALE,
                        lineHeight = 18.sp,
                        softWrap = true
                    )
                    // Read on each composition of the dialog content, so the rows reflect the
                    // instance held when the dialog is drawn.
                    val list = getEngines()
                    LazyColumn(
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = 10.dp,
                                end = 0.dp,
                                bottom = 10.dp
                            )
                            .width(245.dp / STANDARD_SIZE_WIDTH_SCALE)
                    ) {
                        // Rows are keyed by engine name, and Compose requires these keys to be
                        // unique within the list.
                        items(count = list.size, key = { list[it].name }) {
                            val item = list[it]
                            if (item != null) {
                                Row(
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(60.dp)
                                        .drawWithContent {
                                            // The content is drawn first so the divider is painted
                                            // over it.
                                            drawContent()
                                            // The 1dp divider runs the full row width along the
                                            // bottom edge, at y equal to the row height.
                                            drawLine(
                                                color = Gray10,
                                                Offset(0.0f, this.size.height),
                                                Offset(this.size.width, this.size.height),
                                                strokeWidth = 1.dp.toPx()
                                            )
                                        }
                                        .clickable(
                                            onClick = {
                                                // The engine in use is let go before the new one takes its place.
                                                MyApplication.textToSpeech?.shutdown()
                                                MyApplication.textToSpeech = TextToSpeech(
                                                    MyApplication.context,
                                                    TextToSpeech.OnInitListener {
                                                        // Initialization finishes asynchronously. On any
                                                        // status other than SUCCESS the new instance stays
                                                        // in MyApplication, but the choice is neither
                                                        // spoken, stored nor sent to the view model.
                                                        if (it == TextToSpeech.SUCCESS) {
                                                            MyApplication.textToSpeech?.setLanguage(
                                                                Locale.CHINA
                                                            )
                                                            // QUEUE_FLUSH drops anything still queued, and the
                                                            // current time in milliseconds serves as the
                                                            // utterance id.
                                                            MyApplication.textToSpeech?.speak(
                                                                "设置成功，我是${item.label}",
                                                                TextToSpeech.QUEUE_FLUSH,
                                                                null,
                                                                System.currentTimeMillis().toString()
                                                            )
                                                            // getCurrentEngine reads this key back to find the
                                                            // selected engine.
                                                            KeyValue.set(KeyConstants.VOICE_SELECTED.value, item.name)
                                                            sysModel.setVoiceEngine(item)
                                                        }
                                                    },
                                                    item.name
                                                )
                                                showDialog.value = false
                                            }
                                        )
                                ) {
                                    // The engine name is passed to the package manager to load the
                                    // icon.
                                    EngineIcon(item, context.packageManager)
                                    Spacer(Modifier.width(20.dp))
                                    Text(
                                        text = item.label,
                                        color = MaterialTheme.colorScheme.primary,
                                        fontSize = MaterialTheme.typography.titleSmall.fontSize / STANDARD_SIZE_WIDTH_SCALE
                                    )
                                }
                            }
                        }
                    }
                }
            }
        )
    }
}

/**
 * The icon state starts as null, so the first composition draws no image. The LaunchedEffect,
 * keyed on engineInfo, fills the state from the package manager, and that write triggers a
 * recomposition that shows the 42dp icon. The effect runs again only when a different engineInfo
 * is passed.
 */
@Composable
fun EngineIcon(engineInfo: TextToSpeech.EngineInfo, packageManager: PackageManager) {
    val icon = remember { mutableStateOf<Drawable?>(null) }

    // LaunchedEffect returns Unit, so the run block executes in the same composition whether or
    // not the icon has loaded yet.
    return LaunchedEffect(engineInfo) {
        icon.value = packageManager.getApplicationIcon(engineInfo.name)
    } .run {
        // The image is drawn only once the state holds a Drawable.
        icon.value?.let {
            Image(
                painter = rememberDrawablePainter(it),
                contentDescription = engineInfo.name,
                modifier = Modifier.size(42.dp)
            )
        }
    }
}

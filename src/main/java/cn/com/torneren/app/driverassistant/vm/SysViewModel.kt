/*
 * Holds the app-wide loading flag and the chosen text-to-speech engine. Because the flow lives in
 * the companion object, every instance shares one state, and each setter replaces one field
 * through copy.
 */
package cn.com.torneren.app.driverassistant.vm

import android.speech.tts.TextToSpeech

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SysViewModel : ViewModel() {
    val state: StateFlow<SysState>
        get() = _state

    fun setLoading(loading: Boolean) {
        _state.value = _state.value.copy(isLoading = loading)
    }

    fun setVoiceEngine(voiceEngine: TextToSpeech.EngineInfo) {
        _state.value = _state.value.copy(currentVoiceEngine = voiceEngine)
    }

    companion object {
        private val _state = MutableStateFlow(SysState())
    }
}

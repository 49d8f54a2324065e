package cn.com.torneren.app.driverassistant.vm

import android.speech.tts.TextToSpeech

/**
 * System State
 */
data class SysState(
    val isLoading: Boolean = false,
    val currentVoiceEngine: TextToSpeech.EngineInfo? = null,
)

/*
 * Holds the diagnosis screen state in one shared flow and runs a start, poll, end cycle.
 * startDiagnosis gets a diagnostics id and calls initData, which starts a thread that triggers
 * getProgressInfo every two seconds while startStatus is true. Each progress result replaces the
 * counts and fault list, and a terminal status calls endDiagnosis, which stops polling and saves
 * the state under a VIN-based key. When idle, initData restores that snapshot for the current VIN,
 * so setVin must come first.
 */
package cn.com.torneren.app.driverassistant.vm

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.com.torneren.app.driverassistant.api.AiCatService
import cn.com.torneren.app.driverassistant.api.model.DiagnosisFault
import cn.com.torneren.app.driverassistant.api.model.StartDiagnosisParam
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import cn.com.torneren.app.driverassistant.utils.GsonUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val TAG = "DiagnosisViewModel"

class DiagnosisViewModel @Inject constructor() : ViewModel() {

    companion object {
        /**
         * Because the flow lives in the companion object, every instance of this ViewModel shares
         * one state, and it outlives onCleared.
         */
        private val _state = MutableStateFlow(DiagnosisState())
    }

    private val aiCatService = AiCatService.get()

    val state: StateFlow<DiagnosisState>
        get() = _state

    fun setVin(currentVin: String) {
        _state.value = _state.value.copy(vin = currentVin)
    }

    /**
     * 设置当前故障
     */
    fun setCurrentFault(fault: DiagnosisFault) {
        _state.value = _state.value.copy(currentFault = fault)
    }

    /**
     * 获取诊断进度
     */
    private fun getProgressInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            aiCatService.getDiagnosisProgressInfo(_state.value.diagnosticsId).onSuccess {
                // Keeps entries with a non-empty code other than "OK" and renumbers ids from zero.
                // For codes ["OK", "P0101", ""] this gives one fault with id 0, while fixItemCount
                // counts all three.
                val filteredItems = it.detail?.filter {
                    !TextUtils.isEmpty(it.code) && it.code != "OK"
                }?.mapIndexed { index, fault ->
                    fault.copy(id = index)
                }
                // A total of zero or less falls back to 20, the same default used by
                // startDiagnosis and the empty restore.
                _state.value = _state.value.copy(
                    updateTime = it.updatedAt,
                    itemCount = if (it.total <= 0) 20 else it.total,
                    fixItemCount = it.detail?.size ?: 0,
                    faultList = filteredItems ?: emptyList()
                )
                // Any of these four statuses ends the run and saves the latest state.
                if (it.status == DiagnosisStatus.EXPIRED.value || it.status == DiagnosisStatus.FAILED.value || it.status == DiagnosisStatus.STOPPED.value || it.status == DiagnosisStatus.DONE.value) {
                    endDiagnosis()
                }
            }
        }
    }

    /**
     * 开始诊断
     */
    fun startDiagnosis(vin: String) {
        viewModelScope.launch(Dispatchers.IO) {
            aiCatService.startDiagnosis(StartDiagnosisParam(vin)).onSuccess {
                // startStatus is set before initData, so initData takes the polling branch.
                _state.value = _state.value.copy(
                    btnTxt = "诊断中",
                    diagnosticsId = it.diagnosticsId,
                    fixItemCount = 0,
                    startStatus = true,
                    itemCount = 20,
                    faultList = listOf()
                )
                initData()
            }
        }
    }

    /**
     * 结束诊断
     */
    private fun endDiagnosis() {
        // Interrupting wakes the poller from its sleep, so it stops at once instead of after up to
        // two seconds.
        _state.value.diagnosisThread?.interrupt()
        // Clearing startStatus also ends the polling loop at its next check. Both this and the
        // poller's own clearing update the state atomically, so neither restores the other's
        // stale copy.
        _state.update { it.copy(
            btnTxt = "开始诊断",
            startStatus = false,
            diagnosticsId = 0,
            diagnosisThread = null
        ) }
        // Saved after the update, so the snapshot holds startStatus false. The key depends on the
        // current VIN.
        KeyValue.set(
            "${KeyConstants.DIAGNOSIS_DATA.value}_${_state.value.vin}",
            GsonUtil.Serialize(_state.value)
        )
    }

    fun initData() {
        if (_state.value.startStatus) {
            // Prevents a second poller when initData runs again while a thread is alive.
            if (_state.value.diagnosisThread != null && _state.value.diagnosisThread!!.isAlive) {
                Log.i(TAG, "Diagnosis thread is already running")
                return
            }
            //开启线程，每隔两秒请求一次诊断进度
            val thread = Thread {
                while (_state.value.startStatus) {
                    try {
                        Thread.sleep(2000)
                        // endDiagnosis resets diagnosticsId to 0, so a tick that wakes after the
                        // run has ended sends no request. Each tick launches a new coroutine
                        // without waiting for it.
                        if (_state.value.startStatus && _state.value.diagnosticsId > 0) {
                            getProgressInfo()
                        }
                    } catch (e: InterruptedException) {
                        Log.i(TAG, "Diagnosis thread interrupted")
                        _state.update { it.copy(diagnosisThread = null) }
                        break
                    }
                }
            }
            thread.start()
            _state.value = _state.value.copy(
                diagnosisThread = thread
            )

        } else {
            _state.value.diagnosisThread?.interrupt()
            _state.value = _state.value.copy(diagnosisThread = null)
            //加载最后一组数据：更新时间、剩余数量、故障列表
            val data = KeyValue.get("${KeyConstants.DIAGNOSIS_DATA.value}_${_state.value.vin}")
            if (!TextUtils.isEmpty(data)) {
                val diagnosisState: DiagnosisState =
                    GsonUtil.Deserialize(data.toString(), DiagnosisState::class.java)

                _state.value = _state.value.copy(
                    updateTime = diagnosisState.updateTime,
                    itemCount = diagnosisState.itemCount,
                    fixItemCount = diagnosisState.fixItemCount,
                    faultList = diagnosisState.faultList,
                )
            } else {
                // With no snapshot for this VIN, an empty result with the default count of 20 is
                // shown.
                _state.value = _state.value.copy(
                    updateTime = 0,
                    itemCount = 20,
                    fixItemCount = 0,
                    faultList = listOf()
                )
            }
        }
    }


    override fun onCleared() {
        super.onCleared()
        // Because the state is shared, this also stops a poller started by another instance.
        _state.value.diagnosisThread?.interrupt()
        _state.value = _state.value.copy(diagnosisThread = null)
    }
}

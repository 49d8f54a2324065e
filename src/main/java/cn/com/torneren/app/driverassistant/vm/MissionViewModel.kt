/*
 * Holds the driver's vehicles and missions as state flows and updates them through TmsService from
 * coroutines in viewModelScope. The selected vehicle lives in a companion-level flow, so every
 * instance of this view model sees the same selection. fetchMission reloads the mission list and
 * works out the current and selected missions again. accept, transport and close call it after
 * either outcome, and complete calls it only on failure. transport and complete show a loading
 * screen, then upload receipt bitmaps as scaled JPEG multipart parts, with the weight and time
 * sent as text parts, and report the result through a callback.
 */
package cn.com.torneren.app.driverassistant.vm

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.api.Mission
import cn.com.torneren.app.driverassistant.api.TmsService
import cn.com.torneren.app.driverassistant.api.model.UserVehicle
import java.io.ByteArrayOutputStream
import java.time.ZonedDateTime
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink

class MissionViewModel @Inject constructor(
) : ViewModel() {
    companion object {
        /**
         * Kept in the companion object, so the selection survives a new view model instance and is
         * shared by all of them; it is exposed read-only through selectedVehicle.
         */
        private val _selectedVehicle = MutableStateFlow<UserVehicle?>(null) //当前选择的车辆
    }

    val api = TmsService.get()

    val missions = MutableStateFlow<List<Mission>>(listOf())
    var vehicles = MutableStateFlow<List<UserVehicle>>(listOf())
    /**
     * Set only after a successful vehicle fetch, so it records when the vehicles list was last
     * refreshed.
     */
    var vehicleFetchTime = MutableStateFlow(ZonedDateTime.now())

    /**
     * The mission whose task already has a status, as found by fetchMission; null when no listed
     * mission has one.
     */
    val current = MutableStateFlow<Mission?>(null)
    val selected = MutableStateFlow<Mission?>(null)

    val selectedVehicle: StateFlow<UserVehicle?> = _selectedVehicle

    fun setSelectedVehicleNull() {
        _selectedVehicle.value = null
    }

    /**
     * 选择车辆时触发
     */
    fun onVehicleSelected(vehicle:UserVehicle?) {
        // A null argument means the vehicle is being returned; a non-null argument activates that
        // vehicle.
        if (vehicle == null) {
            //收车
            viewModelScope.launch {
                val vehicle = selectedVehicle.value
                if (vehicle == null) {
                    _selectedVehicle.value = null
                } else {
                    // The selection is cleared only if the server confirms collection, so a failed
                    // call leaves the vehicle selected. If nothing was selected, the flow is
                    // simply set to null without calling the API.
                    val result = api.collectVehicle(vehicle.vin)
                    if (result.isSuccess) {
                        _selectedVehicle.value = null
                    }
                }
            }
        } else {
            //开车
            viewModelScope.launch {

                val result = api.activateVehicle(vehicle.vin)

                if (result.isSuccess) {
                    // The new vehicle becomes selected only after activation succeeds; a failure
                    // is logged and leaves the previous selection in place.
                    _selectedVehicle.value = vehicle
                }
                result.exceptionOrNull()?.let {
                    Log.w("Task", "active vehicle error: $it", it)
                }
            }
        }
    }

    fun fetchVehicle() {
        viewModelScope.launch {
            val result = api.getDriverVehicles()
            if (result.isSuccess) {
                vehicles.value = result.getOrThrow()
                // The selection is rebuilt from the server list, using the first vehicle whose
                // status is 1, or null if none has that status. A failed fetch changes nothing and
                // is not logged.
                _selectedVehicle.value = vehicles.value.firstOrNull(){it.status==1 }
                vehicleFetchTime.value=ZonedDateTime.now()
            }

        }
    }

    fun fetchMission() {
        viewModelScope.launch {
            val result = api.tasks()
            if (result.isSuccess) {
                val data = result.getOrThrow()
                Log.d("Task", "data: $data")
                missions.value = data
                //处理已经在执行中的任务
                current.value =
                    missions.value.firstOrNull { it.task?.status != null } ?: null
                // A mission that is already running takes over the selection.
                if (current.value != null) {
                    select(current.value!!)
                } else if (selected.value != null) {
                    // Otherwise the old selection is swapped for its fresh copy, matched on both
                    // task id and job id. If the mission has left the list, the selection becomes
                    // null.
                    selected.value =
                        missions.value.firstOrNull { it.task?.id == selected.value?.task?.id && it.task?.jobId == selected.value?.task?.jobId }
                }

            }
            result.exceptionOrNull()?.let {
                Log.w("Task", "fetch data error: $it", it)
            }
        }
    }

    fun select(mission: Mission) {
        selected.value = mission
    }

    fun accept(mission: Mission) {
        viewModelScope.launch {
            // A mission with a task id is accepted through that task; a mission without one is
            // grabbed by its job id.
            val result = if (mission.task?.id != null) {
                api.accept(mission.task.id)
            } else {
                api.grab(mission.job.id)
            }
            if (result.isSuccess) {
                fetchMission()
            }
            result.exceptionOrNull()?.let {
                fetchMission()
            }
        }
    }

    fun transport(
        mission: Mission,
        receipts: List<Bitmap>,
        weight: Float,
        time: Long,
        callback: (Boolean) -> Unit
    ) {
        // Missions without a task id are ignored without calling the callback, so the caller gets
        // no result for them.
        if (mission.task?.id == null) {
            return
        }
        viewModelScope.launch {
            MyApplication.sysViewModel?.setLoading(true)
            // Opens the loading activity through the application context; the following step turns
            // off its transition animation when that context is an Activity.
            MyApplication.context?.startActivity(MyApplication.loadingIntent)
            if (MyApplication.context is Activity) {
                (MyApplication.context as Activity).overridePendingTransition(0, 0) // 禁用动画
            }
            // Sends the Load weighing-note code, so this upload marks the loading step, while
            // complete sends Unload.
            val result = api.transport(
                mission.task!!.id,
                WeighingNotesType.Load.code.toRequestBody(),
                weight.toRequestBody(),
                time.toRequestBody(),
                receipts.map {
                    bitmapToMultipartBodyPart("receipts", it)
                })
            if (result.isSuccess) {
                fetchMission()
                callback(true)
                MyApplication.sysViewModel?.setLoading(false)
            }
            result.exceptionOrNull()?.let {
                fetchMission()
                callback(false)
                MyApplication.sysViewModel?.setLoading(false)
            }
        }
    }

    fun complete(
        mission: Mission,
        receipts: List<Bitmap>,
        weight: Float,
        time: Long,
        callback: (Boolean) -> Unit
    ) {
        if (mission.task?.id == null) {
            return
        }
        viewModelScope.launch {
            MyApplication.sysViewModel?.setLoading(true)
            MyApplication.context?.startActivity(MyApplication.loadingIntent)
            if (MyApplication.context is Activity) {
                (MyApplication.context as Activity).overridePendingTransition(0, 0) // 禁用动画
            }
            val result = api.complete(
                mission.task!!.id,
                WeighingNotesType.Unload.code.toRequestBody(),
                weight.toRequestBody(),
                time.toRequestBody(),
                receipts.map {
                    bitmapToMultipartBodyPart("receipts", it)
                })
            if (result.isSuccess) {
                // On success the returned task is copied into the current mission instead of
                // reloading the list.
                current.value = current.value?.copy(task = result.getOrThrow())
                callback(true)
                MyApplication.sysViewModel?.setLoading(false)
            }
            result.exceptionOrNull()?.let {
                fetchMission()
                callback(false)
                MyApplication.sysViewModel?.setLoading(false)
            }

        }
    }

    fun close(mission: Mission) {
        if (mission.task?.id == null) {
            return
        }
        viewModelScope.launch {
            val result = api.close(mission.task!!.id)
            if (result.isSuccess) {
                fetchMission()
            }
            result.exceptionOrNull()?.let {
                fetchMission()
            }
        }

    }

    /**
     * Sends any value as text/plain through its toString, so a weight of 12.5f is sent as "12.5".
     */
    private fun Any.toRequestBody(): RequestBody =
        this.toString().toRequestBody("text/plain".toMediaTypeOrNull())

    private fun bitmapToMultipartBodyPart(name: String, bitmap: Bitmap): MultipartBody.Part {
        val rs = convertBitmapToRequestBody(scaledBitmap(bitmap), "image/*", 90)
        // The name joins the current milliseconds with a random number from 100000 to 999998,
        // using a generator seeded with the time.
        val fileName =
            "image_${System.currentTimeMillis()}_${
                Random(System.currentTimeMillis()).nextInt(
                    100000,
                    999999
                )
            }.jpg"
        return MultipartBody.Part.createFormData(
            name,
            fileName,
            rs
        )
    }

    private fun scaledBitmap(bitmap: Bitmap, maxDimension: Int = 1920): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val aspectRatio = width.toFloat() / height.toFloat()

        val newWidth: Int
        val newHeight: Int

        // The longer side is set to maxDimension and the other side keeps the aspect ratio. For
        // example, 4000x3000 gives a ratio of 1.333 and becomes 1920x1440, and 3000x4000 becomes
        // 1440x1920. Images smaller than the limit are scaled up to it as well.
        if (aspectRatio > 1) {
            // Landscape
            newWidth = maxDimension
            newHeight = (maxDimension / aspectRatio).toInt()
        } else {
            // Portrait or Square
            newHeight = maxDimension
            newWidth = (maxDimension * aspectRatio).toInt()
        }

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
    }

    private fun convertBitmapToRequestBody(
        bitmap: Bitmap,
        mimeType: String,
        quality: Int
    ): RequestBody {
        val baos = ByteArrayOutputStream()
        // 根据 mimeType 选择压缩格式
        val compressFormat = if (mimeType == "image/png") Bitmap.CompressFormat.PNG
        else Bitmap.CompressFormat.JPEG

        Log.i(
            "HttpUtil",
            "Source file size: ${bitmap.rowBytes * bitmap.height / 1024} KB"
        )
        // 压缩 Bitmap
        bitmap.compress(compressFormat, quality, baos)
        val bytes = baos.toByteArray()
        Log.i("HttpUtil", "Compressed file size: ${bytes.size / 1024} KB")
        // The compressed bytes are held in memory, and writeTo writes the same array each time, so
        // the body can be written more than once.
        return object : RequestBody() {
            override fun contentType() = mimeType.toMediaTypeOrNull()

            override fun writeTo(sink: BufferedSink) {
                sink.write(bytes)
            }
        }
    }
}

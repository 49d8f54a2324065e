/*
 * Loads vehicle data from TmsService and AiCatService and publishes it as one VehicleState held in
 * the companion object, so all instances share it; the address string is per instance. Each loader
 * launches on Dispatchers.IO and, only on success, copies its result into one field of the state,
 * so a failure leaves the previous value. Site and charge lists are sorted by distance from the
 * stored current location when one exists. An accepted open or close preheat request updates the
 * cached schedule locally. getLocationAddress reverse-geocodes a point with the AMap SDK and
 * reports the result asynchronously through locationAddress.
 */
package cn.com.torneren.app.driverassistant.vm

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.api.AiCatService
import cn.com.torneren.app.driverassistant.api.TmsService
import cn.com.torneren.app.driverassistant.api.model.VehicleCharge
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatInfo
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatParam
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatSchedule
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatStatus
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatType
import cn.com.torneren.app.driverassistant.api.model.VehicleStatInfo
import cn.com.torneren.app.driverassistant.api.model.SiteObject
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import cn.com.torneren.app.driverassistant.utils.getDistance

import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

private const val TAG = "VehicleViewModel"

class VehicleViewModel @Inject constructor() : ViewModel() {
    companion object {
        /**
         * Every VehicleViewModel instance reads and writes this same state; _locationAddress below
         * belongs to a single instance instead.
         */
        private val _state = MutableStateFlow(VehicleState())
    }

    private val tmsService = TmsService.get()
    private val aiCatService = AiCatService.get()
    private val _locationAddress = MutableStateFlow("")

    /**
     * VehiclePage posts its next stat refresh here, clearing any pending one first.
     */
    val timerControl = Handler(Looper.getMainLooper())

    fun getSiteList() {
        viewModelScope.launch(Dispatchers.IO) {
            val siteListResult = aiCatService.getSiteList()
            if (siteListResult.isSuccess) {
                var siteList = siteListResult.getOrThrow()
                // Distances are computed and the list sorted only when a current location is
                // stored. Otherwise the server order is kept and distances are not touched.
                val startLocation = KeyValue.get(KeyConstants.CURRENT_LOCATION.value)
                if (!TextUtils.isEmpty(startLocation)) {
                    siteList.forEach {
                        if (!TextUtils.isEmpty(it.location)) {
                            // Only a value with exactly two comma-separated parts is parsed. Like
                            // every other location (经纬度), the first part is longitude and the
                            // second latitude, swapped before measuring the distance.
                            if (it.location.split(",").size == 2) {
                                it.distance = getDistance(
                                    startLocation ?: "",
                                    "${it.location.split(",")[1]},${it.location.split(",")[0]}"
                                )
                                // The parsed coordinates are also stored on the site itself,
                                // second part as latitude and first as longitude. Charge points
                                // below get only a distance.
                                it.latitude = it.location.split(",")[1].toDouble()
                                it.longitude = it.location.split(",")[0].toDouble()
                            }
                        }
                    }
                    // sortedBy returns a new list and keeps entries with equal distances in their
                    // original order. Sites whose location was not parsed keep the distance they
                    // already had and are sorted by it.
                    siteList = siteList.sortedBy { it.distance }
                }
                _state.value = _state.value.copy(siteList = siteList)
            }
        }
    }

    fun getChargeList() {
        viewModelScope.launch(Dispatchers.IO) {
            val chargeListResult = tmsService.getCharges()
            if (chargeListResult.isSuccess) {
                var chargeList = chargeListResult.getOrThrow()
                val startLocation = KeyValue.get(KeyConstants.CURRENT_LOCATION.value)
                if (!TextUtils.isEmpty(startLocation)) {
                    chargeList.forEach {
                        if (!TextUtils.isEmpty(it.location)) {
                            if (it.location.split(",").size == 2) {
                                // The two coordinate parts are swapped before measuring the distance
                                it.distance =
                                    getDistance(
                                        startLocation ?: "",
                                        "${it.location.split(",")[1]},${it.location.split(",")[0]}"
                                    )
                            }
                        }
                    }
                    // Same rule as for sites: charge points without a two-part location keep their
                    // previous distance in the sort.
                    chargeList = chargeList.sortedBy { it.distance }
                }
                _state.value = _state.value.copy(chargeList = chargeList)
            }
        }
    }

    fun getVehicleInfo(vin: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val vehicleInfoResult = tmsService.getVehicleInfo(vin)
            if (vehicleInfoResult.isSuccess) {
                // updatedTime records when this client received the data, not a server time.
                _state.value =
                    _state.value.copy(statInfo = vehicleInfoResult.getOrThrow().copy(updatedTime = System.currentTimeMillis()))
            }
        }
    }

    fun getVehiclePreheatInfo(vin: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val preheatInfoResult = aiCatService.getVehiclePreheatInfo(vin)
            if (preheatInfoResult.isSuccess) {
                val preheatInfo = preheatInfoResult.getOrThrow()
                // A request still marked REQUESTING more than six minutes (360000 ms) after
                // createdAt is rewritten locally to REQUESTING_TIMEOUT. createdAt is compared with
                // currentTimeMillis, so it is read as epoch milliseconds. With createdAt seven
                // minutes back, nowInterval is 420000 and the status becomes timeout; at exactly
                // 360000 it stays REQUESTING. A createdAt of 0 or less skips the check.
                if (preheatInfo != null && preheatInfo.status == VehiclePreheatStatus.REQUESTING.code && preheatInfo.createdAt > 0) {
                    val nowInterval = System.currentTimeMillis() - preheatInfo.createdAt
                    Log.d(
                        TAG,
                        "getVehiclePreheatInfo status=REQUESTING, nowInterval=$nowInterval"
                    )
                    if (nowInterval > 6 * 60 * 1000) {
                        preheatInfo.status = VehiclePreheatStatus.REQUESTING_TIMEOUT.code
                    }
                }
                // A null body resets preheatStat to a default VehiclePreheatInfo() instead of
                // keeping the old value.
                _state.value = _state.value.copy(preheatStat = preheatInfo ?: VehiclePreheatInfo())
            }
        }
    }

    fun getVehiclePreheatSchedule(vin: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val preheatScheduleResult = aiCatService.getVehiclePreheatSchedule(vin)
            if (preheatScheduleResult.isSuccess) {
                // A null schedule likewise becomes a default VehiclePreheatSchedule().
                _state.value =
                    _state.value.copy(preheatSchedule = preheatScheduleResult.getOrThrow() ?: VehiclePreheatSchedule())
            }
        }
    }

    fun vehiclePreheat(param: VehiclePreheatParam, onSuccess: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // The send-time timestamp is set on a copy, so the caller's param is not changed.
            val preheatResult =
                aiCatService.vehiclePreheat(param.copy(timestamp = System.currentTimeMillis()))
            if (preheatResult.isSuccess) {
                // The local schedule is updated without refetching. OPEN copies vin, time and type
                // from the request; CLOSE keeps the vin but clears time and type; any other type
                // leaves the schedule unchanged. onSuccess then runs on the main thread, and a
                // failed request calls nothing.
                if (param.type == VehiclePreheatType.OPEN.code) {
                    _state.value = _state.value.copy(
                        preheatSchedule = _state.value.preheatSchedule.copy(
                            vin = param.vin,
                            scheduleTime = param.scheduleTime,
                            scheduleType = param.scheduleType
                        )
                    )
                }
                if (param.type == VehiclePreheatType.CLOSE.code) {
                    _state.value = _state.value.copy(
                        preheatSchedule = _state.value.preheatSchedule.copy(
                            vin = param.vin,
                            scheduleTime = "",
                            scheduleType = emptyList()
                        )
                    )
                }
                withContext(Dispatchers.Main) {
                    onSuccess()
                }
            }
        }
    }

    val state: StateFlow<VehicleState>
        get() = _state

    fun getLocationAddress(latitude: Double, longitude: Double) {
        try {
            // Each call creates a new GeocodeSearch with its own listener and returns at once; the
            // address arrives later in onRegeocodeSearched.
            val geocodeSearch = GeocodeSearch(MyApplication.context).apply {
                setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                        // Only a success code with a non-null address updates locationAddress; any
                        // other outcome leaves the previous text in place.
                        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                            if (result != null) {
                                result.regeocodeAddress?.let { addr ->
                                    val stringBuffer = StringBuffer()
                                    stringBuffer.append(addr.province)
                                    stringBuffer.append(addr.city)
                                    stringBuffer.append(addr.district)
                                    // Province, city and district are always appended. Township,
                                    // street and number are appended only when non-empty, and the
                                    // == true checks treat a null streetNumber as empty. The text
                                    // always ends with 附近.
                                    if (addr.township.isNotEmpty()) {
                                        stringBuffer.append(addr.township)
                                    }
                                    if (addr.streetNumber?.street?.isNotEmpty() == true) {
                                        stringBuffer.append(addr.streetNumber.street)
                                    }
                                    if (addr.streetNumber?.number?.isNotEmpty() == true) {
                                        stringBuffer.append(addr.streetNumber.number)
                                    }
                                    stringBuffer.append("附近")
                                    _locationAddress.value = stringBuffer.toString()
                                }
                            }
                        }
                    }

                    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {

                    }
                })
            }
            // 200F is the search radius around the point, and GeocodeSearch.AMAP gives the
            // coordinate system of latitude and longitude.
            val query = RegeocodeQuery(
                LatLonPoint(latitude, longitude),
                200F,
                GeocodeSearch.AMAP
            )
            geocodeSearch.getFromLocationAsyn(query)
        } catch (e: Exception) {
            // Only exceptions thrown while building or starting the search arrive here; the
            // fallback text then replaces the address.
            Log.e(TAG, "Failed to get location address", e)
            _locationAddress.value = "获取地址失败"
        }
    }

    /**
     * Holds an empty string until the first successful lookup.
     */
    val locationAddress: StateFlow<String> = _locationAddress.asStateFlow()
}

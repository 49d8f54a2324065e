/*
 * Holds the driver's session and data as one StateFlow<UserState>, kept in the companion object so
 * every instance and helpers such as UnbindVehicleToTalkingDataParameters see the same values.
 * Each public request launches a coroutine on Dispatchers.IO, calls TmsService, and on success
 * writes the result into the state with copy. A failed Result is dropped with no state change and
 * no callback. Login, logout and account deletion also write or blank the stored user token. Every
 * TalkingData profile and event call first checks the stored collection consent flag.
 */
package cn.com.torneren.app.driverassistant.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.api.TaskOrderType
import cn.com.torneren.app.driverassistant.api.TmsService
import cn.com.torneren.app.driverassistant.api.model.UserChangePasswordParam
import cn.com.torneren.app.driverassistant.api.model.UserChangeTelParam
import cn.com.torneren.app.driverassistant.api.model.UserLoginParam
import cn.com.torneren.app.driverassistant.api.model.UserVehicle
import cn.com.torneren.app.driverassistant.common.TalkingDataEventId
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import cn.com.torneren.app.driverassistant.ui.page.my.components.FilterSelectedIds
import com.tendcloud.tenddata.TalkingDataGender
import com.tendcloud.tenddata.TalkingDataProfile
import com.tendcloud.tenddata.TalkingDataProfileType
import com.tendcloud.tenddata.TalkingDataSDK
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

private const val TAG = "UserViewModel"

class UserViewModel @Inject constructor() : ViewModel() {
    private val tmsService = TmsService.get()

    /**
     * Read-only view of the flow held in the companion object, so an update made through any
     * instance is seen through all of them.
     */
    val state: StateFlow<UserState>
        get() = _state

    private fun registerToTalkingData() {
        // Consent counts as given only when the stored value is exactly "1"; a missing key or any
        // other value skips the call. The same check comes first in every TalkingData method of
        // this class.
        val isGranted = KeyValue.get(KeyConstants.COLLECTION_DATA_GRANTED.value) == "1"
        if (isGranted) {
            val profile = TalkingDataProfile.createProfile()
            profile.name = _state.value.userName
            profile.type = TalkingDataProfileType.REGISTERED
            profile.gender = TalkingDataGender.UNKNOWN
            TalkingDataSDK.onRegister(_state.value.userName, profile, "DriverAssistantApp")
        }
    }

    /**
     * Each setter below replaces one field of the shared state through copy on the caller's thread
     * and leaves the other fields as they are.
     */
    fun setUserTel(tel: String) {
        _state.value = _state.value.copy(userTel = tel)
    }

    fun setOrderFilterIds(filterSelectedIds: FilterSelectedIds) {
        _state.value = _state.value.copy(orderFilterIds = filterSelectedIds)
    }

    fun setOrderCurrentMonth(currentMonth: String) {
        _state.value = _state.value.copy(orderCurrentMonth = currentMonth)
    }

    fun setCurrentVehicle(userVehicle: UserVehicle) {
        _state.value = _state.value.copy(currentVehicle = userVehicle)
    }

    /**
     * Fire-and-forget: requestIviAuthUrl runs on Dispatchers.IO and nothing is returned to the
     * caller.
     */
    fun setIviAuthUrl() {
        viewModelScope.launch(Dispatchers.IO) {
            requestIviAuthUrl()
        }
    }

    /**
     * Activates the vehicle on the server; only a successful activation makes it current, and the
     * analytics event follows.
     */
    fun setActiveVehicle(userVehicle: UserVehicle) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = tmsService.activateVehicle(userVehicle.vin)
            if (result.isSuccess) {
                setCurrentVehicle(userVehicle)
                activateVehicleToTalkingData()
            }
        }
    }

    /**
     * 车机登陆
     */
    fun login(username: String, password: String, onSuccess: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = tmsService.login(
                UserLoginParam(
                    username = username,
                    password = password
                )
            )
            if (result.isSuccess) {
                val res = result.getOrThrow()
                // A null username or token in the response becomes an empty string. The name has
                // to be in state before loginToTalkingData runs, because that method reads it from
                // _state and not from the response.
                _state.value = _state.value.copy(userName = res.username ?: "")
                KeyValue.set(KeyConstants.USER_TOKEN.value, res.token ?: "")
                loginToTalkingData()
                // The callback is handed to onLoginSuccess on the main thread only after the name
                // has been recorded and the token stored.
                withContext(Dispatchers.Main) {
                    onLoginSuccess(onSuccess)
                }
            }
        }
    }

    /**
     * 获取用户信息
     */
    fun getDriverInfo() {
        // The three requests run one after another in one coroutine but are independent of each
        // other. A failed driver request still lets the event and vehicle requests run and fill
        // their own fields.
        viewModelScope.launch(Dispatchers.IO) {
            // 获取用户信息
            val resDriver = tmsService.getDriver(TaskOrderType.Daily.code)
            // Daily figures are loaded here; switchOperationType and switchSafeType reload the
            // same fields for another type code.
            if (resDriver.isSuccess) {
                val res = resDriver.getOrThrow()
                _state.value = _state.value.copy(
                    userName = res.tmsDriver.name,
                    userTel = res.tmsDriver.phone,
                    driver = res.tmsDriver,
                    identity = res.tmsDriver.identity,
                    operationData = OperationData(
                        income = res.income,
                        transportWeight = res.transportWeight,
                        countTask = res.countTask,
                        totalMileage = res.totalMileage,
                        consumptionPerHundredKm = res.consumptionPerHundredKm,
                        energyConsumptionRating = res.energyConsumptionRating
                    )
                )
            }

            // 获取安全事件
            val resEvent = tmsService.getDriverEvent(TaskOrderType.Daily.code)
            if (resEvent.isSuccess) {
                _state.value = _state.value.copy(safeData = resEvent.getOrThrow())
            }

            val resVehicle = tmsService.getDriverVehicles()
            if (resVehicle.isSuccess) {
                val res = resVehicle.getOrThrow()
                _state.value = _state.value.copy(vehicleList = res)
                // A vehicle is picked only while the current one has id 0 and the list is not
                // empty, so an earlier choice is kept. The first entry is set, then replaced by
                // the first entry with status 1 if there is one. For [A status 0, B status 1, C
                // status 1] the current vehicle ends as B; if no entry has status 1 it stays A.
                // Collectors may briefly see the first entry before it is replaced.
                if (_state.value.currentVehicle.id == 0 && res.isNotEmpty()) {
                    _state.value = _state.value.copy(currentVehicle = res[0])
                    val first = res.find {
                        it.status == 1
                    }
                    if (first != null)
                        _state.value = _state.value.copy(currentVehicle = first)
                }
            }
        }
    }

    /**
     * Reloads only operationData for the given type code; user, vehicle and safety fields are not
     * touched.
     */
    fun switchOperationType(type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = tmsService.getDriver(type)
            if (result.isSuccess) {
                val res = result.getOrThrow()
                _state.value = _state.value.copy(
                    operationData = OperationData(
                        income = res.income,
                        transportWeight = res.transportWeight,
                        countTask = res.countTask,
                        totalMileage = res.totalMileage,
                        consumptionPerHundredKm = res.consumptionPerHundredKm,
                        energyConsumptionRating = res.energyConsumptionRating
                    )
                )
            }
        }
    }

    /**
     * Reloads only safeData for the given type code.
     */
    fun switchSafeType(type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = tmsService.getDriverEvent(type)
            if (result.isSuccess) {
                _state.value = _state.value.copy(safeData = result.getOrThrow())
            }
        }
    }

    /**
     * Reports the login with the user name that login has just written into state.
     */
    private fun loginToTalkingData() {
        val isGranted = KeyValue.get(KeyConstants.COLLECTION_DATA_GRANTED.value) == "1"
        if (isGranted) {
            val profile = TalkingDataProfile.createProfile()
            profile.name = _state.value.userName
            profile.type = TalkingDataProfileType.REGISTERED
            profile.gender = TalkingDataGender.UNKNOWN
            TalkingDataSDK.onLogin(_state.value.userName, profile)
        }
    }

    /**
     * 退出登陆
     */
    fun logout(onSuccess: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = tmsService.logout()
            if (result.isSuccess) {
                // The token is blanked and the current vehicle is replaced by a fresh
                // UserVehicle(). Other fields, such as userName and vehicleList, remain in the
                // shared state.
                KeyValue.set(KeyConstants.USER_TOKEN.value, "")
                _state.value = _state.value.copy(
                    currentVehicle = UserVehicle()
                )
                withContext(Dispatchers.Main) {
                    onLogoutSuccess(onSuccess)
                }
            }
        }
    }

    /**
     * 注销用户
     */
    fun userDelete(onSuccess: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = tmsService.userDelete()
            if (result.isSuccess) {
                KeyValue.set(KeyConstants.USER_TOKEN.value, "")
                _state.value = _state.value.copy(
                    currentVehicle = UserVehicle()
                )
                // Unlike logout, the callback goes through userDeleteOnSuccess, which starts a
                // separate coroutine on the main dispatcher instead of switching context inside
                // this one.
                userDeleteOnSuccess(onSuccess)
            }
        }
    }

    /**
     * 发送验证码
     */
    fun sendVerificationCode(phoneNumber: String?, onSuccess: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null phone falls back to the stored userTel. onSuccess is called here on
            // Dispatchers.IO and is not switched to the main thread.
            val result = tmsService.verificationCode(phoneNumber ?: _state.value.userTel)
            if (result.isSuccess) {
                onSuccess()
            }
        }
    }

    /**
     * 重置密码
     */
    fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The request fixes the type and code fields; only the three password fields come from
            // the caller.
            val result = tmsService.changePassword(
                UserChangePasswordParam(
                    type = 20,
                    oldPassword = oldPassword,
                    password = newPassword,
                    confirmPassword = confirmPassword,
                    code = "888888"
                )
            )
            if (result.isSuccess) {
                withContext(Dispatchers.Main) {
                    showPasswordChangedAndPop()
                }
            }
        }
    }

    /**
     * ResetPasswordPage's requests: send the SMS code to the given phone, or set a new password
     * with the received code through the same endpoint as changePassword.
     */
    fun send(intent: UserIntent) {
        // SendVerifyCode passes an empty callback, so its result reaches nobody. ResetPassword
        // sends the single new password as both password and confirmPassword.
        when (intent) {
            is UserIntent.SendVerifyCode -> sendVerificationCode(intent.phone) {}
            is UserIntent.ResetPassword -> viewModelScope.launch(Dispatchers.IO) {
                val result = tmsService.changePassword(
                    UserChangePasswordParam(
                        password = intent.password,
                        confirmPassword = intent.password,
                        code = intent.code
                    )
                )
                if (result.isSuccess) {
                    withContext(Dispatchers.Main) {
                        showPasswordChangedAndPop()
                    }
                }
            }
        }
    }

    /**
     * 更换手机
     */
    fun changeTel(newTel: String, verificationCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = tmsService.changeTel(
                UserChangeTelParam(
                    phone = newTel,
                    code = verificationCode
                )
            )
            if (result.isSuccess) {
                // Sets both userTel and the driver's phone so the two copies of the number stay
                // the same.
                _state.value = _state.value.copy(userTel = newTel, driver = _state.value.driver.copy(phone = newTel))
                withContext(Dispatchers.Main) {
                    showTelChangedAndPop()
                }
            }
        }
    }


    /**
     * 获取订单列表
     */
    fun getMyOrders(monthStr: String, filterSelectedIds: FilterSelectedIds) {
        // monthStr must be in yyyy-MM form; DateFormat.parse throws ParseException when it cannot
        // parse the start of the string. Both bounds are computed on the calling thread before the
        // coroutine starts. begin is the first day of the month at 00:00:00.000 in the default
        // time zone.
        val startDate = SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse(monthStr)
        val begin = startDate?.time ?: 0L

        val calendar = Calendar.getInstance()
        calendar.time = SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse(monthStr) ?: Date()
        // end moves to the last day of the same month and then to that day's last millisecond, so
        // the range covers the whole month. For a 30-day month it is the 30th at 23:59:59.999; for
        // February in a leap year it is the 29th.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 999)
        val end = calendar.timeInMillis

        viewModelScope.launch(Dispatchers.IO) {
            val cargoIds = filterSelectedIds.cargoIds
            val senderIds = filterSelectedIds.senderIds
            val receiverIds = filterSelectedIds.receiverIds
            val result = tmsService.getMyOrders(
                startTime = begin,
                endTime = end,
                cargos = cargoIds,
                sends = senderIds,
                receivers = receiverIds,
            )
            if (result.isSuccess) {
                val res = result.getOrThrow()
                // The totals are taken from the first list entry. An empty list resets orderStat
                // to OrderStat(), so totals from an earlier query do not remain. orderList is
                // written afterwards as a separate update.
                if (res.list.isNotEmpty()) {
                    _state.value = _state.value.copy(
                        orderStat = OrderStat(
                            taskCounts = res.list[0].taskCounts,
                            sumLoadedWeight = res.list[0].sumLoadedWeight,
                            sumUnloadedWeight = res.list[0].sumUnloadedWeight,
                        )
                    )
                } else
                    _state.value = _state.value.copy(orderStat = OrderStat())
                _state.value = _state.value.copy(orderList = res.list)
            }
        }
    }

    /**
     * 获取订单基础信息
     */
    fun getMyOrderBaseData() {
        // The cargo and customer requests are independent: a failed cargo request does not stop
        // the customer request.
        viewModelScope.launch(Dispatchers.IO) {
            // 获取货物列表
            val cargoResult = tmsService.getCargoes()
            if (cargoResult.isSuccess) {
                _state.value = _state.value.copy(cargoList = cargoResult.getOrThrow())
            }

            // 获取客户列表
            val customerResult = tmsService.getCustomers()
            if (customerResult.isSuccess) {
                val res = customerResult.getOrThrow()
                // Customers are split by type, with 1 going to senderList and 2 to receiverList;
                // any other type is left out of both lists.
                _state.value = _state.value.copy(
                    senderList = res.filter { it.type == 1 },
                    receiverList = res.filter { it.type == 2 })
            }
        }
    }

    /**
     * 获取订单详情
     */
    fun getMyOrderDetail(orderId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // On failure the previously loaded currentOrder stays in state.
            val result = tmsService.getMyOrderDetail(orderId)
            if (result.isSuccess) {
                _state.value = _state.value.copy(currentOrder = result.getOrThrow())
            }
        }
    }


    // TD
    private fun registerDriverToTalkingData() {
        // property1 tags the kind of update, registerDriver here and updateDriver in the next
        // method. Properties 2 to 6 carry the driver's id, name, phone, identity type and identity
        // read from state, so state.driver must already be loaded for them to hold fetched values.
        val isGranted = KeyValue.get(KeyConstants.COLLECTION_DATA_GRANTED.value) == "1"
        if (isGranted) {
            val profile = TalkingDataProfile.createProfile()
            profile.name = _state.value.userName
            profile.type = TalkingDataProfileType.REGISTERED
            profile.property1 = "registerDriver"
            profile.property2 = _state.value.driver.id
            profile.property3 = _state.value.driver.name
            profile.property4 = _state.value.driver.phone
            profile.property5 = _state.value.driver.identityType
            profile.property6 = _state.value.driver.identity
            TalkingDataSDK.onProfileUpdate(profile)
        }
    }

    private fun updateDriverToTalkingData() {
        val isGranted = KeyValue.get(KeyConstants.COLLECTION_DATA_GRANTED.value) == "1"
        if (isGranted) {
            val profile = TalkingDataProfile.createProfile()
            profile.name = _state.value.userName
            profile.type = TalkingDataProfileType.REGISTERED
            profile.property1 = "updateDriver"
            profile.property2 = _state.value.driver.id
            profile.property3 = _state.value.driver.name
            profile.property4 = _state.value.driver.phone
            profile.property5 = _state.value.driver.identityType
            profile.property6 = _state.value.driver.identity
            TalkingDataSDK.onProfileUpdate(profile)
        }
    }

    private fun activateVehicleToTalkingData() {
        val isGranted = KeyValue.get(KeyConstants.COLLECTION_DATA_GRANTED.value) == "1"
        if (isGranted) {
            // The event carries the user name and the current vehicle's id and plate.
            TalkingDataSDK.onEvent(
                MyApplication.context, TalkingDataEventId.ACTIVATE_VEHICLE.value, ActivateVehicleTalkingDataParameters()
            )
        }
    }

    private fun bindVehicleToTalkingData() {
        val isGranted = KeyValue.get(KeyConstants.COLLECTION_DATA_GRANTED.value) == "1"
        if (isGranted) {
            // The event goes out with an empty parameter map; unbindVehicleToTalkingData does the
            // same.
            TalkingDataSDK.onEvent(
                MyApplication.context, TalkingDataEventId.BIND_VEHICLE.value, object : HashMap<String, Any>() {}
            )
        }
    }

    private fun unbindVehicleToTalkingData() {
        val isGranted = KeyValue.get(KeyConstants.COLLECTION_DATA_GRANTED.value) == "1"
        if (isGranted) {
            TalkingDataSDK.onEvent(
                MyApplication.context, TalkingDataEventId.UNBIND_VEHICLE.value, object : HashMap<String, Any>() {}
            )
        }
    }

    /**
     * _state is internal rather than private, so helpers in this package such as
     * UnbindVehicleToTalkingDataParameters can read the current user and vehicle directly from it.
     */
    companion object {
        // Shared by all instances of this view model
        internal val _state = MutableStateFlow(UserState())
    }
}

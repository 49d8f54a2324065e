/*
 * Declares the Retrofit endpoints for login and account changes, the driver's vehicles,
 * statistics, charges, orders and task actions, plus a helper that turns a coordinate string into
 * a map LatLng. Every endpoint is a suspend function returning Result. The companion's get() hands
 * out one implementation, built through ApiClient against the base URL taken from Config. Task
 * calls act on a task or job id: listing pending tasks, accepting, grabbing, closing, and the
 * multipart transport and complete uploads.
 */
package cn.com.torneren.app.driverassistant.api

import cn.com.torneren.app.driverassistant.api.model.OrderItem
import cn.com.torneren.app.driverassistant.api.model.PageData
import cn.com.torneren.app.driverassistant.api.model.UserChangePasswordParam
import cn.com.torneren.app.driverassistant.api.model.UserChangePasswordResult
import cn.com.torneren.app.driverassistant.api.model.UserChangeTelParam
import cn.com.torneren.app.driverassistant.api.model.UserDriver
import cn.com.torneren.app.driverassistant.api.model.UserDriverEvent
import cn.com.torneren.app.driverassistant.api.model.UserLoginParam
import cn.com.torneren.app.driverassistant.api.model.UserLoginResult
import cn.com.torneren.app.driverassistant.api.model.UserVehicle
import cn.com.torneren.app.driverassistant.api.model.VehicleCharge
import cn.com.torneren.app.driverassistant.api.model.VehicleStatInfo
import cn.com.torneren.app.driverassistant.config.Config
import com.amap.api.maps.model.LatLng
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * All paths start with a slash, so Retrofit resolves them from the root of the host in BASE_URL
 * and drops any path segment that BASE_URL carries.
 */
interface TmsService {

    @POST("/api/v1/user/login")
    suspend fun login(@Body param: UserLoginParam): Result<UserLoginResult>

    @POST("/api/v1/user/logout")
    suspend fun logout(): Result<Any>

    @POST("/api/v1/user/verification/code")
    suspend fun verificationCode(@Query("phoneNumber") phoneNumber: String): Result<Any>

    @PUT("/api/v1/user/update")
    suspend fun changePassword(@Body param: UserChangePasswordParam): Result<UserChangePasswordResult>

    @PUT("/api/v1/tms/update/phone")
    suspend fun changeTel(@Body param: UserChangeTelParam): Result<Any>

    @DELETE("/api/v1/user")
    suspend fun userDelete(): Result<Any>

    @GET("/api/v1/tms/ivi/driver/vehicles")
    suspend fun getDriverVehicles(): Result<List<UserVehicle>>

    @PUT("/api/v1/tms/ivi/driver/vehicle/{vin}/collection")
    suspend fun collectVehicle(@Path("vin") vin: String): Result<Any>

    @PUT("/api/v1/tms/ivi/driver/vehicle/{vin}/activate")
    suspend fun activateVehicle(
        @Path("vin") vin: String,
        @Query("type") type: Int = 10,
    ): Result<Any>

    @GET("/api/v1/tms/ivi/vehicle/{vin}")
    suspend fun getVehicleInfo(@Path("vin") vin: String): Result<VehicleStatInfo>

    /**
     * getDriver and getDriverEvent send the Daily task type code when the caller gives no type.
     */
    @GET("/api/v1/tms/ivi/driver")
    suspend fun getDriver(@Query("type") type: Int = TaskOrderType.Daily.code): Result<UserDriver>

    @GET("/api/v1/tms/ivi/driver/event")
    suspend fun getDriverEvent(@Query("type") type: Int = TaskOrderType.Daily.code): Result<UserDriverEvent>

    @GET("/api/v1/tms/cargoes/all")
    suspend fun getCargoes(): Result<List<TaskCargo>>

    @GET("/api/v1/tms/customers/all")
    suspend fun getCustomers(): Result<List<TaskCustomer>>

    /**
     * Each non-empty Set is sent as one repeated query key per element, so cargos={3,5} gives
     * cargos=3&cargos=5, and an empty set adds no key; with the defaults, one call fetches up to
     * 200 completed orders, newest completedAt first.
     */
    @GET("/api/v1/tms/ivi/driver/tasks")
    suspend fun getMyOrders(
        @Query("status") status: Int = TaskStatus.COMPLETED.code,
        @Query("startTime") startTime: Long,
        @Query("endTime") endTime: Long,
        @Query("cargos") cargos: Set<Int> = emptySet(),
        @Query("sends") sends: Set<Int> = emptySet(),
        @Query("receivers") receivers: Set<Int> = emptySet(),
        @Query("sortColumn") sortColumn: String = "completedAt",
        @Query("sortDirection") sortDirection: String = "desc",
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 200,
    ): Result<PageData<OrderItem>>

    @GET("/api/v1/tms/ivi/task/{id}")
    suspend fun getMyOrderDetail(@Path("id") id: Long): Result<OrderItem>

    /**
     * The empty defaults are still sent as sortColumn= and sortDirection=, because Retrofit drops
     * only null query values.
     */
    @GET("/api/v1/tms/ivi/charges")
    suspend fun getCharges(
        @Query("sortColumn") sortColumn: String = "",
        @Query("sortDirection") sortDirection: String = "",
    ): Result<List<VehicleCharge>>

    @GET("/api/v1/tms/ivi/task/pending")
    suspend fun tasks(): Result<List<Mission>>

    @PUT("/api/v1/tms/ivi/task/{id}/accept")
    suspend fun accept(
        @Path("id") id: Long,
    ): Result<Task>

    @PUT("/api/v1/tms/ivi/task/{id}/close")
    suspend fun close(
        @Path("id") id: Long,
    ): Result<Task>

    @GET("/api/v1/tms/ivi/tasks")
    suspend fun orders(
        @Query("type") type: Int,
        @Query("page") page: Int = 1,
        @Query("pageSize") size: Int = 100,
    ): Result<List<TaskOrder>>

    @POST("/api/v1/tms/ivi/job/{id}/grab")
    suspend fun grab(
        @Path("id") jobId: Long,
    ): Result<Task>

    /**
     * Multipart form: type, weight and time go as named text parts built by the caller; with
     * receipts left null only those three are sent, otherwise each receipt part is appended as
     * given.
     */
    @Multipart
    @POST("/api/v1/tms/ivi/task/{id}/transport")
    suspend fun transport(
        @Path("id") id: Long,
        @Part("type") type: RequestBody,
        @Part("weight") weight: RequestBody,
        @Part("time") time: RequestBody,
        @Part receipts: List<MultipartBody.Part>? = null,
    ): Result<Task>

    @Multipart
    @POST("/api/v1/tms/ivi/task/{id}/complete")
    suspend fun complete(
        @Path("id") id: Long,
        @Part("type") type: RequestBody,
        @Part("weight") weight: RequestBody,
        @Part("time") time: RequestBody,
        @Part receipts: List<MultipartBody.Part>? = null,
    ): Result<Task>

    companion object {
        private const val TAG = "TmsService"
        val BASE_URL = Config.TMS_HTTP_BASE_URL
        // Built on the first get() and shared afterwards; lazy's default lock means concurrent
        // first callers still get one instance.
        private val instance by lazy { ApiClient.create(TmsService::class.java, BASE_URL) }

        fun get() = instance
    }
}

/**
 * Parses an "lng,lat" pair, for example "116.4,39.9" gives LatLng(39.9, 116.4).
 */
fun String.toLatLng(): LatLng {
    val list = this.split(",")
    if (list.size != 2) {
        return LatLng(0.0, 0.0)
    }
    // 字符串为“经度,纬度”，LatLng 需纬度在前，经度在后
    return LatLng(list[1].toDouble(), list[0].toDouble())
}

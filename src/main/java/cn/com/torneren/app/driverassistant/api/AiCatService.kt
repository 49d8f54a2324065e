/*
 * Declares the Retrofit HTTP endpoints the driver assistant calls: upgrade package lookup, the
 * site list, repair work orders (list, detail, multipart creation, deletion, evaluation), vehicle
 * preheat reservations and reports, and starting AI diagnosis and reading its progress by
 * diagnosis id. Every method is a suspend function returning Result, which relies on the
 * ResultCallAdapterFactory that ApiClient.create installs. Callers reach the endpoints only
 * through the shared instance from get(). getServiceOrderList pins its query by default to
 * orderType 40, newest createdAt first, and page 1 of 200 rows, so a caller passing only status
 * and phone sees at most 200 orders. In addServiceOrder the defaulted images parameter sits before
 * the required type, so a caller omitting images must pass type by name. Retrofit skips a null
 * images list, so the order is sent without image parts.
 */
package cn.com.torneren.app.driverassistant.api

import cn.com.torneren.app.driverassistant.api.model.DiagnosisDetailResult
import cn.com.torneren.app.driverassistant.api.model.ServiceOrder
import cn.com.torneren.app.driverassistant.api.model.ServiceOrderEvaluateParam
import cn.com.torneren.app.driverassistant.api.model.ServiceOrderListResult
import cn.com.torneren.app.driverassistant.api.model.SiteObject
import cn.com.torneren.app.driverassistant.api.model.StartDiagnosisParam
import cn.com.torneren.app.driverassistant.api.model.StartDiagnosisResult
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatInfo
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatParam
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatSchedule
import cn.com.torneren.app.driverassistant.config.Config
import cn.com.torneren.app.driverassistant.upgrade.UpgradeInfo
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
 * AiCat HTTP服务
 */
interface AiCatService {

    /**
     * 获取升级信息
     *
     * @param name 升级包名称
     */
    @GET("/api/v1/assistant/pkg")
    suspend fun getUpgradeInfo(@Query("name") name: String): Result<UpgradeInfo>

    /**
     * 获取站点信息
     */
    @GET("/api/v1/assistant/site/all")
    suspend fun getSiteList(): Result<List<SiteObject>>

    /**
     * 获取报修工单列表
     *
     * @param status 订单状态
     * @param applicantPhone 申请人手机号码
     */
    @GET("/api/v1/assistant/orders")
    suspend fun getServiceOrderList(
        @Query("status") status: Int,
        @Query("applicantPhone") applicantPhone: Long,
        @Query("orderType") orderType: Int = 40,
        @Query("sortColumn") sortColumn: String = "createdAt",
        @Query("sortDirection") sortDirection: String = "desc",
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 200,
    ): Result<ServiceOrderListResult>

    /**
     * 获取报修工单详情
     * @param id 工单ID
     */
    @GET("/api/v1/assistant/order/{id}")
    suspend fun getServiceOrderDetail(@Path(value = "id") id: Long,): Result<ServiceOrder>

    /**
     * 创建报修工单
     *
     * @param plateNumber 车牌
     * @param vin 车架编号
     * @param applicant 申请人
     * @param applicantPhone 申请人电话
     * @param applicationTime 申请时间
     * @param applicationSiteId 申请站点ID
     * @param applicationAddress 申请地址
     * @param applicationLocation 申请经纬度
     * @param description 情况描述
     * @param images 描述图片
     * @param type 工单类型
     */
    @Multipart
    @POST("/api/v1/assistant/order")
    suspend fun addServiceOrder(
        @Part("plateNumber") plateNumber: RequestBody,
        @Part("vin") vin: RequestBody,
        @Part("applicant") applicant: RequestBody,
        @Part("applicantPhone") applicantPhone: RequestBody,
        @Part("applicationTime") applicationTime: RequestBody,
        @Part("applicationSiteId") applicationSiteId: RequestBody,
        @Part("applicationAddress") applicationAddress: RequestBody,
        @Part("applicationLocation") applicationLocation: RequestBody,
        @Part("description") description: RequestBody,
        @Part images: List<MultipartBody.Part>? = null,
        @Part("type") type: RequestBody,
    ): Result<Any>

    /**
     * 删除工单
     *
     * @param id 工单ID
     * @param type 删除来源类型
     */
    @DELETE("/api/v1/assistant/order/{id}")
    suspend fun delServiceOrder(@Path(value = "id") id: Long, @Query("type") type: Int = 1): Result<Any>

    /**
     * 对工单进行评价
     * @param param 评价参数
     */
    @PUT("/api/v1/assistant/evaluate/{id}")
    suspend fun evaluateServiceOrder(
        @Path(value = "id") id: Long,
        @Body param: ServiceOrderEvaluateParam
    ): Result<Any>

    /**
     * 下发车辆预热
     * @param param 车辆预热参数
     */
    @POST("/api/v1/assistant/remote/heat/reservation")
    suspend fun vehiclePreheat(@Body param: VehiclePreheatParam): Result<Any>

    /**
     * 获取车辆预热计划
     * @param vin 车辆VIN
     */
    @GET("/api/v1/assistant/remote/heat/reservation")
    suspend fun getVehiclePreheatSchedule(@Query("vin") vin: String): Result<VehiclePreheatSchedule>

    /**
     * 获取车辆预热信息
     * @param vin 车辆VIN
     */
    @GET("/api/v1/assistant/remote/heat/report/latest")
    suspend fun getVehiclePreheatInfo(@Query("vin") vin: String): Result<VehiclePreheatInfo>

    /**
     * 启动AI诊断
     * @param param 启动参数
     */
    @POST("/api/v1/assistant/diagnostics")
    suspend fun startDiagnosis(@Body param: StartDiagnosisParam): Result<StartDiagnosisResult>

    /**
     * 获取诊断任务状态
     * @param diagnosticsId 诊断任务ID
     */
    @GET("/api/v1/assistant/diagnostics/{diagnosticsId}/detail")
    suspend fun getDiagnosisProgressInfo(@Path(value = "diagnosticsId") diagnosticsId: Int): Result<DiagnosisDetailResult>

    /**
     * Holds the single shared client. BASE_URL is read from Config once, when the companion is
     * initialised. The lazy delegate builds the client on the first call to get(), and later calls
     * return that same object. It uses ApiClient.create with its default BODY logging level, so
     * every request and response body is logged. The returned object is ApiClient's proxy, which
     * unboxes Result values returned without suspending before handing them to the caller.
     * Kotlin's default lazy mode is synchronized, so concurrent first calls still create only one
     * client.
     */
    companion object {

        /**
         * API接口的基础URL
         */
        private val BASE_URL = Config.AICAT_HTTP_BASE_URL

        /**
         * 获取AiCat服务实例
         */
        fun get(): AiCatService = instance

        /**
         * 首次使用时创建并缓存的实例
         */
        private val instance: AiCatService by lazy { ApiClient.create(AiCatService::class.java, BASE_URL) }
    }
}

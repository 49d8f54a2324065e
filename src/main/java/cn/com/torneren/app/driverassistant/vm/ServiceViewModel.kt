/*
 * Drives the service order screens. Each public method launches an IO coroutine, calls
 * AiCatService, and on success either copies the result into ServiceState or runs the caller's
 * callback on the main thread. Creating an order also shows a loading screen and uploads text
 * fields and resized JPEG images as multipart parts.
 */
package cn.com.torneren.app.driverassistant.vm

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.api.AiCatService
import cn.com.torneren.app.driverassistant.api.model.ServiceOrderEvaluateParam
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink

private const val TAG = "ServiceViewModel"

class ServiceViewModel @Inject constructor(): ViewModel(){
    companion object {
        /**
         * Kept in the companion, so every instance in the process shares this state and it
         * outlives a cleared ViewModel.
         */
        private val _state = MutableStateFlow(ServiceState())
    }
    private val aiCatService = AiCatService.get()

    val state: StateFlow<ServiceState> = _state

    /**
     * Only changes the filter value; the order list is not reloaded here.
     */
    fun setSelectedOrderStatus(orderStatus : Int){
        _state.value = _state.value.copy(
            selectedOrderStatus = orderStatus,
        )
    }

    /**
     * @param status 订单状态
     * @param applicantPhone 申请人手机号
     */
    fun getServiceOrders(status : Int,applicantPhone : Long){
        // Replaces the whole list with res.list; if the call is not successful, the previous list
        // stays.
        viewModelScope.launch(Dispatchers.IO) {
            aiCatService.getServiceOrderList(status,applicantPhone).onSuccess { res ->
                _state.value = _state.value.copy(
                    serviceOrderList = res.list
                )
            }

        }
    }

    fun getServiceOrderDetail(orderId : Long){
        viewModelScope.launch(Dispatchers.IO) {
            // currentServiceOrder keeps its last value until a later successful call overwrites
            // it.
            aiCatService.getServiceOrderDetail(orderId).onSuccess { res ->
                _state.value = _state.value.copy(
                    currentServiceOrder = res
                )
            }

        }
    }

    fun delServiceOrder(orderId : Long, onSuccess : () -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            aiCatService.delServiceOrder(orderId).onSuccess {
                // The callback runs on the main thread so it can touch UI, and only on success;
                // nothing is called on failure.
                withContext(Dispatchers.Main) {
                    onSuccess()
                }
            }

        }
    }

    fun evaluateServiceOrder(orderId : Long,score : Float, comment : String, onSuccess : () -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            // Score and comment are wrapped in ServiceOrderEvaluateParam, and the callback follows
            // the same main-thread, success-only rule as delete.
            aiCatService.evaluateServiceOrder(orderId, ServiceOrderEvaluateParam(score,comment)).onSuccess {
                withContext(Dispatchers.Main) {
                    onSuccess()
                }
            }

        }
    }

    /**
     * @param plateNumber 车牌号
     * @param vin 车架号
     * @param applicant 申请人
     * @param applicantPhone 申请人电话
     * @param applicationTime 申请时间
     * @param applicationSiteId 义务救援定点地site_id
     * @param applicationAddress  申请地址
     * @param applicationLocation 申请经纬度
     * @param description 问题描述
     * @param type 救援类型
     * @param images 图片
     * @param onSuccess 成功后callback
     */
    fun addServiceOrder(
        plateNumber : String,
        vin : String,
        applicant : String,
        applicantPhone : Long,
        applicationTime : Long,
        applicationSiteId : Long,
        applicationAddress : String,
        applicationLocation : String,
        description : String,
        type : Int,
        images : List<Bitmap>,
        onSuccess : () -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            // Turns the shared loading flag on and opens the loading screen before the upload;
            // both safe calls do nothing when MyApplication has no view model or context.
            MyApplication.sysViewModel?.setLoading(true)
            MyApplication.context?.startActivity(MyApplication.loadingIntent)
            // Zero transition animations make the loading screen appear at once; this applies only
            // when the stored context is an Activity.
            if (MyApplication.context is Activity) {
                (MyApplication.context as Activity).overridePendingTransition(0, 0)
            }
            // Scalars go as text/plain parts via toString (type 2 is sent as "2"), and each Bitmap
            // becomes a part named images.
            aiCatService.addServiceOrder(
                plateNumber.toRequestBody(),
                vin.toRequestBody(),
                applicant.toRequestBody(),
                (applicantPhone).toRequestBody(),
                (applicationTime).toRequestBody(),
                (applicationSiteId).toRequestBody(),
                applicationAddress.toRequestBody(),
                applicationLocation.toRequestBody(),
                description.toRequestBody(),
                images.map { bitmapToMultipartBodyPart("images",  it) },
                (type).toRequestBody()).onSuccess {
                withContext(Dispatchers.Main) {
                    onSuccess()
                }
            }
            // Runs after the onSuccess callback finishes, because withContext suspends, and also
            // when the call is not successful.
            MyApplication.sysViewModel?.setLoading(false)
        }
    }

    /**
     * Uses toString for any value, so Long and Int form fields are sent the same way as strings.
     */
    private fun Any.toRequestBody(): RequestBody {
        return this.toString().toRequestBody("text/plain".toMediaTypeOrNull()) // 纯文本格式
    }

    /**
     * 将Bitmap转换为MultipartBody.Part
     * @param paramName 图片参数名
     * @param bitmap 图片内容
     */
    private fun bitmapToMultipartBodyPart(
        paramName: String,
        bitmap: Bitmap
    ) : MultipartBody.Part {
        val requestFile = convertBitmapToRequestBody(bitmap.scaledBitmap(1920), "image/*", 90)
        // The name combines the current milliseconds with a number from 100000 to 999998, since
        // nextInt excludes the upper bound.
        val fileName =
            "image_${System.currentTimeMillis()}_${Random(System.currentTimeMillis()).nextInt(100000, 999999)}.jpg"
        return MultipartBody.Part.createFormData(paramName, fileName, requestFile)
    }

    /**
     * Keeps the aspect ratio while setting the longer side to maxSize, enlarging small images as
     * well as shrinking large ones.
     */
    private fun Bitmap.scaledBitmap(maxSize: Int): Bitmap {
        val width = width
        val height = height

        val aspectRatio = width.toFloat() / height

        val scaledWidth: Int
        val scaledHeight: Int

        // A 4000x3000 image gives a ratio of 1.333 and becomes 1920x1440. A 3000x4000 image gives
        // 0.75 and becomes 1440x1920, and a square becomes 1920x1920.
        if (aspectRatio > 1) {
            // Landscape: width is the greater dimension
            scaledWidth = maxSize
            scaledHeight = (maxSize / aspectRatio).toInt()
        } else {
            // Portrait or square: height is the greater dimension
            scaledWidth = (maxSize * aspectRatio).toInt()
            scaledHeight = maxSize
        }

        return Bitmap.createScaledBitmap(this, scaledWidth, scaledHeight, true)
    }

    private fun convertBitmapToRequestBody(bitmap: Bitmap, contentType: String, quality: Int) : RequestBody {
        val outputStream = ByteArrayOutputStream()
        var comp: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
        // Only an exact "image/png" switches to PNG, which ignores quality.
        if (contentType == "image/png") {
            comp = Bitmap.CompressFormat.PNG
        }
        // The logged source size is the uncompressed in-memory size.
        Log.i("HttpUtil", "Source file size: ${bitmap.rowBytes * bitmap.height / 1024} KB");
        bitmap.compress(comp, quality, outputStream)

        val byteArray = outputStream.toByteArray()
        Log.i("HttpUtil", "Compressed file size: ${byteArray.size / 1024} KB");
        // The body rewrites the same in-memory bytes on each writeTo call. contentLength is not
        // overridden, so OkHttp treats the length as unknown.
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return contentType.toMediaTypeOrNull()
            }

            override fun writeTo(sink: BufferedSink) {
                sink.write(byteArray)
            }
        }
    }

}

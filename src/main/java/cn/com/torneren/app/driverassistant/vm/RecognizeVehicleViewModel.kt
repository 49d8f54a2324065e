/*
 * Uploads a vehicle license image and its fields to the driver permit recognition endpoint as a
 * multipart form, and keeps the last image and recognition result in a state flow.
 * recognizeVehicle builds the form by reflecting over the parameter's properties and sends it with
 * a blocking OkHttp call on the IO dispatcher. It parses the JSON into TResult, then branches on
 * the result code on the main thread. On success the state is updated before the caller's callback
 * runs, so getImageUri and getBindVehicle already return the new values inside that callback. The
 * loading flag is raised before the request and cleared when the coroutine completes.
 */
package cn.com.torneren.app.driverassistant.vm

import android.app.Activity
import android.net.Uri
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.ViewModel

import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.api.Codes
import cn.com.torneren.app.driverassistant.api.model.TResult
import cn.com.torneren.app.driverassistant.api.model.VehicleLicenseParam
import cn.com.torneren.app.driverassistant.api.model.VehicleLicenseResult
import cn.com.torneren.app.driverassistant.config.Config
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import cn.com.torneren.app.driverassistant.utils.GsonUtil
import cn.com.torneren.app.driverassistant.utils.convertBitmapToRequestBody
import cn.com.torneren.app.driverassistant.utils.createScaledBitmap
import cn.com.torneren.app.driverassistant.utils.getExtensionFromMimeType

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.InputStream
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.reflect.full.memberProperties

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import okio.BufferedSink
import okio.source

class RecognizeVehicleViewModel @Inject constructor() : ViewModel() {
    /**
     * Clears only the stored image and leaves the recognized vehicle in place, because copy keeps
     * every other field of the state.
     */
    fun setImageUriToNull() {
        _state.value = _state.value.copy(imageUri = null)
    }

    /**
     * Returns the data stored by the last successful recognition, which may itself be null.
     */
    fun getBindVehicle(): VehicleLicenseResult? {
        return _state.value.bindVehicle
    }

    fun getImageUri(): Uri? {
        return _state.value.imageUri
    }

     /**
      * Nothing is returned here: the result reaches onSuccess on the main thread, and only when
      * the response code equals Codes.OK. A login-needed code navigates to the login route
      * instead, and any other code or exception shows a toast. If MyApplication.coroutineScope is
      * null, no request is sent and no loading indicator appears.
      */
     fun recognizeVehicle(
        param: VehicleLicenseParam,
        onSuccess: (VehicleLicenseResult?) -> Unit
    ) {
        // Stores param.file as the image, together with the returned data, and then hands that
        // data to the caller.
        val onResult: (TResult<VehicleLicenseResult>) -> Unit = {
            _state.value = _state.value.copy(imageUri = param.file, bindVehicle = it.data)
            onSuccess(it.data)
        }
        Log.i(
            "HttpUtil",
            "request url: ${Config.AICAT_HTTP_BASE_URL}/assistant/driver/permit/recognize\n  method: POST \n  data: ${
                GsonUtil.Serialize(
                    param
                )
            }"
        )
        // The whole request runs on the IO dispatcher because call.execute blocks the calling
        // thread.
        MyApplication.coroutineScope?.launch(Dispatchers.IO) {
            var onResultUI = onResult
            var errorMessageMap: Map<String, String>? = null
            var onErrorOnUI: ((TResult<VehicleLicenseResult>) -> Unit)? = null
            // Because compress is true, a Uri property is decoded and rescaled before upload. The
            // else branch below, which streams the raw bytes, is not taken.
            val compress: Boolean = true
            // The loading state is raised and the loading activity started before any network
            // work. The 0, 0 transition suppresses the animation.
            MyApplication.sysViewModel?.setLoading(true)
            MyApplication.context?.startActivity(MyApplication.loadingIntent)
            (MyApplication.context as? Activity)?.overridePendingTransition(0, 0)
            // An absent token is sent as an empty Token header.
            val token = KeyValue.get(KeyConstants.USER_TOKEN.value)
            try {
                val requestBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                // Each property of the parameter's runtime class becomes one form part named after
                // the property. Strings go in as text, File and Uri as file parts, and anything
                // else as its toString text.
                param::class.memberProperties.forEach { property ->
                    val key: String = property.name
                    val value: Any? = property.call(param)

                    // 根据数据类型添加到请求体
                    when (value) {
                        is String -> requestBodyBuilder.addFormDataPart(key, value)
                        is File -> requestBodyBuilder.addFormDataPart(
                            key, value.name,
                            value.asRequestBody("application/octet-stream".toMediaTypeOrNull())
                        )

                        is Uri -> {
                            val app = MyApplication.context
                            if (app != null) {
                                val resolver = app.contentResolver
                                // The same MIME type sets the encoding of the compressed body and
                                // the extension appended to the part's filename.
                                val mimeType: String? = resolver.getType(value)
                                val inputStream: InputStream? = resolver.openInputStream(value)
                                val requestBody: RequestBody? = if (compress) {
                                    // createScaledBitmap is given 1024 and the bitmap is encoded
                                    // at quality 90. The input stream is closed by use once
                                    // decoding ends. A null stream or unknown MIME type throws
                                    // here and is handled by the catch block below.
                                    convertBitmapToRequestBody(
                                        inputStream!!.use { createScaledBitmap(it, 1024) },
                                        mimeType!!,
                                        90
                                    )
                                } else {
                                    // This body copies the stream straight into the sink when
                                    // OkHttp writes the request. Its content type is null for an
                                    // unknown MIME type.
                                    inputStream?.let { stream ->
                                        object : RequestBody() {
                                            override fun contentType(): MediaType? =
                                                mimeType?.toMediaTypeOrNull()

                                            override fun writeTo(sink: BufferedSink) {
                                                stream.source().use { sink.writeAll(it) }
                                            }
                                        }
                                    }
                                }
                                // The filename is the last path segment of the URI. For example,
                                // the path /external/images/media/42 yields "42", and the
                                // extension for the MIME type is appended to it.
                                var filename = value.path
                                var lastIndex = filename?.lastIndexOf('/')
                                // lastIndexOf gives -1 when the path has no slash, and then the
                                // whole path is kept.
                                if (lastIndex != -1) {
                                    filename = lastIndex?.let { filename?.substring(it + 1) }
                                }
                                // A null body adds no part for this key, so the form is sent
                                // without it.
                                if (requestBody != null) {
                                    requestBodyBuilder.addFormDataPart(
                                        key,
                                        filename + getExtensionFromMimeType(mimeType),
                                        requestBody
                                    )
                                }
                            }
                        }

                        else -> requestBodyBuilder.addFormDataPart(key, value.toString())
                    }
                }
                val requestBody = requestBodyBuilder.build()

                val invokeRequest = Request.Builder()
                    .url(Config.AICAT_HTTP_BASE_URL + "/assistant/driver/permit/recognize")
                    .addHeader("Accept-Language", "zh-CN")
                    .addHeader("Token", token ?: "")
                    .post(requestBody)

                // A new client is built for every call, with the configured connect and call
                // timeouts in seconds.
                val clientBuilder = OkHttpClient().newBuilder()
                    .connectTimeout(Config.HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .callTimeout(Config.HTTP_CALL_TIMEOUT, TimeUnit.SECONDS)
                val call = clientBuilder.build().newCall(invokeRequest.build())
                var responseString: String
                // The whole response body is read into memory as one string before parsing.
                call.execute().body?.string().also {
                    responseString = it.toString()
                }
                Log.i("HttpUtil", "responseString: $responseString")
                // The TypeToken keeps the generic argument, so data is deserialized as
                // VehicleLicenseResult and not as a map.
                val result: TResult<VehicleLicenseResult> = Gson().fromJson<TResult<VehicleLicenseResult>>(
                    responseString.toString(),
                    object : TypeToken<TResult<VehicleLicenseResult>>() {}.type
                )
                // Callbacks, navigation and toasts must run on the main thread.
                withContext(Dispatchers.Main) {
                    when (result.code) {
                        Codes.OK.code -> {
                            onResultUI?.invoke(result)
                        }

                        // onSuccess is not invoked here, and the state is left unchanged.
                        Codes.CLIENT_ERROR_LOGIN_NEEDED.code -> {
                            MyApplication.navController?.navigate(AppDestination.Login.route)
                        }

                        else -> {
                            // flag records whether a mapped message was already shown. If none
                            // was, the error callback runs, or else a toast shows the server's
                            // message.
                            var flag = true
                            errorMessageMap?.entries?.forEach { entry ->
                                if (result.code == entry.key) {
                                    Toast.makeText(MyApplication.context, entry.value, Toast.LENGTH_LONG).show()
                                    flag = false
                                    return@forEach
                                }
                            }
                            if (flag) {
                                onErrorOnUI?.invoke(result) ?: Toast.makeText(
                                    MyApplication.context, result.message, Toast.LENGTH_LONG
                                ).show()
                            }

                        }
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // An unreadable image, a network or a parse failure is reported as code "50000"
                    // with the exception message. With no error callback set, only a toast appears.
                    onErrorOnUI?.invoke(
                        TResult(
                            "50000",
                            e.message ?: ""
                        )
                    ) ?: Toast.makeText(
                        MyApplication.context, e.message ?: "", Toast.LENGTH_LONG
                    ).show()
                }
            }
        }?.invokeOnCompletion {
            // Runs after success, failure or cancellation, so the loading flag is cleared on every
            // outcome of a launched request.
            MyApplication.sysViewModel?.setLoading(false)
            (MyApplication.context as? Activity)?.overridePendingTransition(0, 0)
        }
    }


    /**
     * Exposes the shared state as read-only, so only this class can change it.
     */
    val state: StateFlow<RecognizeVehicleState>
        get() = _state

    companion object {
        /**
         * Held in the companion object, so every instance of this view model reads and writes the
         * same state, and the state outlives any single instance.
         */
        private val _state = MutableStateFlow(RecognizeVehicleState())
    }
}

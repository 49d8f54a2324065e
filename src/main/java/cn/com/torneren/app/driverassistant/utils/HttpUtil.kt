/*
 * Provides OkHttp helpers for JSON requests and multipart uploads, plus image scaling for uploads.
 * invokeHttp runs a blocking JSON call on the caller's thread and hands the result to callbacks on
 * that thread. invokeHttpMultipartForm instead launches on the application coroutine scope on the
 * IO dispatcher. It shows the loading screen, turns every property of the data object into a form
 * part by reflection, posts it with the stored token, parses a TResult<T> and dispatches on its
 * code on the main thread. When imageZip is set, createScaledBitmap and convertBitmapToRequestBody
 * shrink and re-encode Uri images before the upload.
 */
package cn.com.torneren.app.driverassistant.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.api.Codes
import cn.com.torneren.app.driverassistant.api.model.TResult
import cn.com.torneren.app.driverassistant.config.Config
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.util.concurrent.TimeUnit
import kotlin.reflect.full.memberProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink
import okio.source

const val SYS_ERROR = "50000"

typealias SuccessAction<T> = (T) -> Unit

/**
 * In invokeHttp the value is either the OkHttp Response for a non-200 status or the Exception that
 * was caught.
 */
typealias FailAction = (Any) -> Unit

/**
 * The function is reified so that T::class.java can be passed to GsonUtil. execute() blocks, so
 * this must run off the Android main thread, and both callbacks run on the calling thread before
 * the function returns.
 */
inline fun <reified T> invokeHttp(
    method: RestMethod = RestMethod.GET,
    url: String,
    data: Any = "{}",
    headers: Map<String, String>? = null,
    noinline onSuccess: SuccessAction<T>? = null,
    noinline onError: FailAction? = null
) {
    Log.i("HttpUtil", "request url: ${url}\n" + "  method: $method \n" + "  data: ${GsonUtil.Serialize(data)}")
    val request = Request.Builder().url(url)
        .addHeader("Content-Type", "application/json")
        .addHeader("Accept-Language", "zh-CN")
    // addHeader appends rather than replaces, so caller headers sit alongside the two defaults
    // above.
    if (headers != null) headers.forEach { (k, v) ->
        request.addHeader(k, v)
    }
    // GET and DELETE send no body, so data is ignored for them, and a method not matched below
    // keeps the builder's default GET.
    if (method == RestMethod.GET) {
        request.get()
    } else if (method == RestMethod.DELETE) {
        request.delete()
    } else if (method == RestMethod.POST) {
        // A String is sent verbatim as JSON text, so the default "{}" posts an empty object, while
        // any other object is serialized with GsonUtil first.
        if (data is String) {
            request.post(data.toString().toRequestBody(("application/json;charset=utf-8")
                .toMediaTypeOrNull()))
        } else {
            request.post(GsonUtil.Serialize(data).toRequestBody(("application/json;charset=utf-8")
                .toMediaTypeOrNull()))
        }
    } else if (method == RestMethod.PUT) {
        if (data is String) {
            request.put(data.toString().toRequestBody(("application/json;charset=utf-8")
                .toMediaTypeOrNull()))
        } else {
            request.put(GsonUtil.Serialize(data).toRequestBody(("application/json;charset=utf-8")
                .toMediaTypeOrNull()))
        }
    }
    // A new client is built on every call, with timeouts in seconds taken from Config.
    val client = OkHttpClient().newBuilder()
        .connectTimeout(Config.HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
        .callTimeout(Config.HTTP_CALL_TIMEOUT, TimeUnit.SECONDS).build()
    try {
        val response = client.newCall(request.build()).execute()
        // Only exactly 200 counts as success, so 201 or 204 go to onError together with the
        // Response.
        if (response.code == 200) {
            val responseString = response.body?.string().toString()
            Log.i(
                "HttpUtil", "responseString: $responseString"
            )
            val bodyResult = GsonUtil.Deserialize(responseString, T::class.java)
            if (onSuccess != null) {
                onSuccess(bodyResult as T)
            }
        } else {
            if (onError != null) onError(response)
        }
    } catch (e: Exception) {
        // onSuccess runs inside this try, so an exception thrown by the caller's own callback also
        // reaches onError.
        if (onError != null) onError(e)
    }
}

/**
 * The function returns at once and does its work in a coroutine. If MyApplication.coroutineScope
 * is null nothing is launched and no callback runs, not even onComplete.
 */
inline fun <reified T> invokeHttpMultipartForm(
    url: String,
    data: Any,
    imageZip: Boolean = false,
    noinline onSuccess: SuccessAction<TResult<T>>? = null,
    noinline onError: ((TResult<T>) -> Unit)? = null,
    noinline onComplete: (() -> Unit)? = null,
    errorMap: Map<String, String>? = null
) {
    Log.i(
        "HttpUtil",
        "request url: ${Config.AICAT_HTTP_BASE_URL + url}\n" + "  method: POST \n" + "  data: ${
            GsonUtil.Serialize(
                data
            )
        }"
    )

    // The loading flag is set and the loading activity started here, and
    // overridePendingTransition(0, 0) suppresses its animation when the context is an Activity.
    var job: Job? = MyApplication.coroutineScope?.launch(Dispatchers.IO) {
        MyApplication.sysViewModel?.setLoading(true)
        MyApplication.context?.startActivity(MyApplication.loadingIntent)
        if (MyApplication.context is Activity) {
            (MyApplication.context as Activity).overridePendingTransition(0, 0)
        }
        // A missing token is sent as an empty Token header rather than leaving the header out.
        val token: String? = KeyValue[KeyConstants.USER_TOKEN.value]
        try {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            // Each property becomes one part named after the property. A null value falls through
            // to the last branch and is sent as the text "null".
            data::class.memberProperties.forEach {
                val propertyName = it.name
                val propertyValue = it.call(data)
                if (propertyValue is String) {
                    body.addFormDataPart(propertyName, propertyValue)
                } else if (propertyValue is File) {
                    body.addFormDataPart(
                        propertyName,
                        propertyValue.name,
                        propertyValue.asRequestBody("application/octet-stream".toMediaTypeOrNull())
                    )
                } else if (propertyValue is Uri) {
                    // Without a context the Uri property is dropped silently and the request still
                    // goes out.
                    if (MyApplication.context != null) {
                        val contentResolver = MyApplication.context!!.contentResolver
                        val mimeType = contentResolver.getType(propertyValue)
                        val inputStream = contentResolver.openInputStream(propertyValue)
                        var requestBody: RequestBody? = null
                        // An unknown MIME type makes mimeType!! throw, and the catch block then
                        // reports it as SYS_ERROR.
                        if (imageZip) {
                            var bitmap = inputStream!!.use { createScaledBitmap(it, 1024) }
                            requestBody = convertBitmapToRequestBody(bitmap, mimeType!!, 90)
                        } else {
                            // The stream is read lazily when OkHttp writes the body, and is closed
                            // after its single pass.
                            requestBody = inputStream?.let { stream ->
                                object : RequestBody() {
                                    override fun contentType() = (mimeType)?.toMediaTypeOrNull()
                                    override fun writeTo(sink: BufferedSink) {
                                        stream.source().use { source ->
                                            sink.writeAll(source)
                                        }
                                    }
                                }
                            }
                        }
                        // The file name is the last segment of the Uri path plus an extension. For
                        // example, path "/external/images/media/42" with type image/jpeg gives
                        // "42.jpg". A path with no slash keeps the whole path as the name.
                        var filename = propertyValue.path
                        var index = filename?.lastIndexOf('/')
                        if (index == null || index != -1) {
                            filename = filename?.substring(index!! + 1)
                        }
                        // A null requestBody means openInputStream returned null, so the part is
                        // skipped.
                        if (requestBody != null)
                            body.addFormDataPart(
                                propertyName,
                                filename + getExtensionFromMimeType(mimeType),
                                requestBody
                            )
                    }
                } else {
                    body.addFormDataPart(propertyName, propertyValue.toString())
                }
            }
            // Unlike invokeHttp, url is relative to Config.AICAT_HTTP_BASE_URL. No Content-Type
            // header is set here because the multipart body supplies its own type with the
            // boundary.
            val request = Request.Builder().url(Config.AICAT_HTTP_BASE_URL + url)
                .addHeader("Accept-Language", "zh-CN")
                .addHeader("Token", token ?: "")
                .post(
                    body.build()
                )
            Log.i("HttpUtil", "request header token: ${if (token.isNullOrEmpty()) "none" else "***"}")
            val client = OkHttpClient().newBuilder()
                .connectTimeout(Config.HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .callTimeout(Config.HTTP_CALL_TIMEOUT, TimeUnit.SECONDS).build()
            // The HTTP status is not checked, so any body is parsed as TResult. A non-JSON body
            // throws, and an empty body makes fromJson return null so that !! throws, and both
            // reach the catch block.
            var response = client.newCall(request.build()).execute()
            val responseString = response.body?.string().toString()
            Log.i("HttpUtil", "responseString: $responseString")
            // The anonymous TypeToken keeps the reified T, so the payload deserializes to T rather
            // than to a generic map.
            val type = object : TypeToken<TResult<T>>() {}.type
            val bodyResult = Gson().fromJson<TResult<T>>(responseString, type)!!
            withContext(Dispatchers.Main) {
                if (bodyResult.code == Codes.OK.code) {
                    onSuccess?.invoke(bodyResult)
                } else if (bodyResult.code == Codes.CLIENT_ERROR_LOGIN_NEEDED.code) {
                    // For the login-needed code neither onSuccess nor onError runs, and only
                    // onComplete follows.
                    MyApplication.navController?.navigate(AppDestination.Login.route)
                } else {
                    // errorMap takes precedence over onError. A matching code shows the mapped
                    // text as a toast and onError is not called.
                    if (errorMap != null && errorMap.entries.firstOrNull { bodyResult.code == it.key } != null) {
                        Toast.makeText(
                            MyApplication.context,
                            errorMap.entries.first { bodyResult.code == it.key }.value,
                            Toast.LENGTH_LONG
                        ).show()
                    } else if (onError != null) {
                        onError.invoke(bodyResult)
                    } else {
                        Toast.makeText(
                            MyApplication.context,
                            bodyResult.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        } catch (e: Exception) {
            // This branch also catches exceptions thrown inside the earlier withContext block,
            // including ones raised by onSuccess or onError.
            withContext(Dispatchers.Main) {
                if (onError != null) {
                    // Local failures such as an unreadable file, network errors and parse errors
                    // reach onError with SYS_ERROR as the code.
                    onError(TResult<T>(SYS_ERROR, e.message ?: ""))
                } else {
                    Toast.makeText(
                        MyApplication.context,
                        e.message ?: "",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
    // This runs whether the job succeeds, throws or is cancelled, so the loading flag is always
    // cleared and onComplete always follows onSuccess or onError, posted to the main thread.
    job?.invokeOnCompletion {
        // invokeOnCompletion can run on whichever thread finished the job, so the UI work is
        // posted to the main looper.
        Handler(Looper.getMainLooper()).post {
            MyApplication.sysViewModel?.setLoading(false)
            onComplete?.invoke()
        }
    }
}

/**
 * Only the listed types map to an extension. Any other type, or null, gives "", which leaves the
 * upload name without an extension.
 */
fun getExtensionFromMimeType(mimeType: String?): String {
    when (mimeType) {
        "image/jpeg" -> return ".jpg"
        "image/png" -> return ".png"
        "video/mp4" -> return ".mp4"
        "audio/mpeg" -> return ".mp3"
        "text/plain" -> return ".txt"
        "application/pdf" -> return ".pdf"
        else -> return ""
    }
}


/**
 * The whole image is decoded at full size first, and the longer side is then scaled to
 * maxDimension. For example, 4000x3000 has an aspect ratio of 1.333 and becomes 1024x768, and
 * 3000x4000 becomes 768x1024. A square image goes to the else branch and becomes 1024x1024. Images
 * smaller than maxDimension are scaled up.
 */
fun createScaledBitmap(inputStream: InputStream, maxDimension: Int): Bitmap {
    val originalBitmap = BitmapFactory.decodeStream(inputStream)
    val width = originalBitmap.width
    val height = originalBitmap.height
    val aspectRatio = width.toFloat() / height.toFloat()

    val scaledWidth: Int
    val scaledHeight: Int
    if (aspectRatio > 1) {
        scaledWidth = maxDimension
        scaledHeight = (maxDimension / aspectRatio).toInt()
    } else {
        scaledWidth = (maxDimension * aspectRatio).toInt()
        scaledHeight = maxDimension
    }

    return Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, true)
}

fun convertBitmapToRequestBody(
    bitmap: Bitmap,
    mimeType: String,
    quality: Int
): RequestBody {
    val byteArrayOutputStream = ByteArrayOutputStream()
    // PNG is chosen only for image/png. Every other type is encoded as JPEG, where quality
    // applies; Android ignores quality for PNG.
    val compressFormat = when (mimeType) {
        "image/png" -> Bitmap.CompressFormat.PNG
        else -> Bitmap.CompressFormat.JPEG
    }
    // rowBytes * height measures the decoded pixel buffer, not a file. For example, a 1024x768
    // ARGB_8888 bitmap has 4096 row bytes, giving 4096 * 768 / 1024 = 3072 KB.
    Log.i("HttpUtil", "Source file size: ${bitmap.rowBytes * bitmap.height / 1024} KB");
    bitmap.compress(compressFormat, quality, byteArrayOutputStream)
    val byteArray = byteArrayOutputStream.toByteArray()
    Log.i("HttpUtil", "Compressed file size: ${byteArray.size / 1024} KB");
    // The encoded bytes are held in memory, so writeTo can be called more than once and writes the
    // same content each time.
    return object : RequestBody() {
        override fun contentType() = mimeType.toMediaTypeOrNull()
        override fun writeTo(sink: BufferedSink) {
            sink.write(byteArray)
        }
    }
}

/*
 * Gets an IVI authorization URL through two chained POSTs and stores it in UserViewModel state.
 * The first call sends an IviApiTokenParam to the token endpoint. Its result data then becomes the
 * token header of a second, signed call to the rest endpoint. The second call's result data is
 * appended to the login URL. Both calls go through iviRequest, which blocks until the call
 * finishes and invokes the callback only on HTTP 200. The second call therefore starts inside the
 * first call's callback, on the same thread.
 */
package cn.com.torneren.app.driverassistant.vm

import android.util.Log

import cn.com.torneren.app.driverassistant.config.Config
import cn.com.torneren.app.driverassistant.utils.EncryptUtil
import cn.com.torneren.app.driverassistant.utils.GsonUtil
import cn.com.torneren.app.driverassistant.utils.RestMethod

import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun requestIviAuthUrl() {
    val method = RestMethod.POST
    val param = IviApiTokenParam()
    val restUrl = Config.IVI_OPEN_API_URL + "/router/security/token"
    // The sign header is the uppercase MD5 of a fixed prefix, the millisecond timestamp and the
    // Gson-serialized data. iviRequest serializes the same data object for the body, so the signed
    // text and the sent body come from one serializer.
    val onSuccess = { result: IviApiResult ->
        val timestamp = System.currentTimeMillis()

        val data = IviApiRestParam(UserViewModel._state.value.userTel)
        var sign = "YOUR_SIGN_SECRET" + timestamp + GsonUtil.Serialize(data)
        sign = EncryptUtil.md5(sign).uppercase()
        val header = mapOf(
            "sign" to sign,
            "timestamp" to "$timestamp",
            "appkey" to "YOUR_APP_KEY",
            "method" to "base.unicomAuth.licensingHtml5",
            "token" to result.data
        )
        val method = RestMethod.POST
        val restUrl = Config.IVI_OPEN_API_URL + "/router/rest"
        val onSuccess = { result: IviApiResult ->
            UserViewModel._state.value = UserViewModel._state.value.copy(
                iviAuthUrl = Config.IVI_LOGIN_URL + "/" + result.data,
            )
        }
        iviRequest(restUrl, method, data, header, onSuccess)
    }
    iviRequest(restUrl, method, param, null, onSuccess)
}

// Sends a JSON request and hands a 200 response, parsed as IviApiResult, to onSuccess; failures are ignored
private fun iviRequest(
    url: String,
    method: RestMethod,
    param: Any,
    header: Map<String, String>?,
    onSuccess: ((IviApiResult) -> Unit)?
) {
    Log.i("HttpUtil", "request url: " + url + "\n  method: " + method + " \n  data: " + GsonUtil.Serialize(param))
    val builder = Request.Builder().url(url)
        .addHeader("Content-Type", "application/json")
        .addHeader("Accept-Language", "zh-CN")
    // Caller headers are added after the defaults with addHeader, which appends; a caller-supplied
    // Content-Type is sent alongside the default rather than replacing it.
    header?.forEach { (key, value) -> builder.addHeader(key, value) }
    // A method other than the four handled here leaves the builder at its default, a GET.
    if (method == RestMethod.GET) {
        builder.get()
    }
    if (method == RestMethod.DELETE) {
        builder.delete()
    }
    if (method == RestMethod.PUT) {
        if (param is String) {
            builder.put(param.toRequestBody("application/json;charset=utf-8".toMediaType()))
        } else {
            builder.put(GsonUtil.Serialize(param).toRequestBody("application/json;charset=utf-8".toMediaType()))
        }
    }
    if (method == RestMethod.POST) {
        // A String param is sent unchanged as the body, and any other object is serialized with
        // GsonUtil first.
        if (param is String) {
            builder.post(param.toRequestBody("application/json;charset=utf-8".toMediaType()))
        } else {
            builder.post(GsonUtil.Serialize(param).toRequestBody("application/json;charset=utf-8".toMediaType()))
        }
    }
    // A new client is built for every request, with connect and call timeouts in seconds taken
    // from Config.
    val clientBuilder = OkHttpClient().newBuilder()
        .connectTimeout(Config.HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
        .callTimeout(Config.HTTP_CALL_TIMEOUT, TimeUnit.SECONDS)
    val call = clientBuilder.build().newCall(builder.build())
    try {
        val response = call.execute()
        if (response.code == 200) {
            // A null body becomes the literal string "null" through toString, and that string is
            // what gets deserialized.
            val responseString = response.body?.string().toString()
            Log.i("HttpUtil", "responseString: <" + responseString.length + " chars>")
            val result = GsonUtil.Deserialize(responseString, IviApiResult::class.java)
            onSuccess?.invoke(result)
        } else response.close()
    } catch (e: Exception) {
    }
}

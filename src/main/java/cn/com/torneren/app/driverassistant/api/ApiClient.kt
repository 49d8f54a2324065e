package cn.com.torneren.app.driverassistant.api

import android.util.Log
import android.widget.Toast
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import cn.com.torneren.app.driverassistant.utils.Http
import cn.com.torneren.app.driverassistant.utils.showToast
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.time.ZonedDateTime

/**
 * Retrofit 单例客户端
 */
object ApiClient {

    /**
     * One Gson instance is shared by every client this object creates. TaskStatus and
     * ZonedDateTime fields are read only through the deserializers registered here, so dropping a
     * registration changes how those fields are parsed.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(TaskStatus::class.java, TaskStatusDeserializer())
        .registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeDeserializer())
        .create()

    /**
     * 创建Retrofit客户端实例
     *
     * @param clazz 客服端的接口类
     * @param url 服务端的基础URL
     * @param level http日志打印等级
     * @return 客户端实例
     */
    fun <T> create(clazz: Class<T>, url: String, level: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY): T = Retrofit.Builder()
        .baseUrl(url)
        .client(Http.client(level))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(ResultCallAdapterFactory())
        .build()
        .create(clazz)
        .let { unboxingDirectResults(clazz, it) }

    private val unboxResult = Result::class.java.getMethod("unbox-impl")

    /**
     * A suspend fun returning Result whose response arrives before it suspends returns Retrofit's
     * boxed Result directly, where the Kotlin caller expects it unboxed (getOrThrow then gives a
     * Result). Unboxes such direct returns; the suspended path is left to the continuation.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> unboxingDirectResults(clazz: Class<T>, api: T): T =
        Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz)) { _, method, args ->
            val value = try { method.invoke(api, *(args ?: arrayOf())) } catch (e: InvocationTargetException) { throw e.targetException }
            if (value is Result<*>) unboxResult.invoke(value) else value
        } as T

}

/**
 * 主线程作用域
 */
internal val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

/**
 * 把普通的 Call 请求结果转成 Result
 *
 * @param paramType 参数类型 Type
 *
 * @return Result<T>
 */
@Suppress("UNCHECKED_CAST")
fun <T> Response<ApiResponse<T>>.toResult(paramType: Type): Result<T> = try {
    // HTTP 错误，抛出 HTTP 错误的 Result
    if (!isSuccessful) {
        // The error is logged and shown to the user before the failure is returned, so a caller
        // that shows its own message would display it twice.
        Log.e("Http", "请求错误: ${message()}")
        message().showToast(Toast.LENGTH_LONG)
        throw HttpException(this)
    }
    // 获取返回 body
    val response = body() ?: throw HttpException(this)
    // 根据接口返回码判断是否有异常
    when (Codes.fromCode(response.code)) {
        // The cast is unchecked, so a null data still comes back as a success.
        Codes.OK -> Result.success(response.data as T) // 业务请求成功
        // 登录非法  (游客)
        Codes.CLIENT_ERROR_LOGIN_NEEDED -> {
            // 清除当前用户token
            KeyValue.set(KeyConstants.USER_TOKEN.value, "")
            // The token is cleared before throwing, so later requests are sent without it.
            throw UnauthorizedException(response.message)
        }
        else -> {
            Log.e("Http", "请求错误: ${response.message}")
            response.message.showToast(Toast.LENGTH_LONG)
            // 业务不成功一定抛出异常
            throw NetworkException(response.message)
        }
    }
} catch (e: Throwable) {
    // Every throwable raised above ends up here, so toResult never throws.
    Result.failure(e)
}

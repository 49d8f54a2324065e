package cn.com.torneren.app.driverassistant.api

import cn.com.torneren.app.driverassistant.utils.Http
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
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

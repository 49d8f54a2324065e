package cn.com.torneren.app.driverassistant.api

import cn.com.torneren.app.driverassistant.utils.Http
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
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

}

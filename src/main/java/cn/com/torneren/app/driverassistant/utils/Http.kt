/*
 * Builds OkHttpClient instances that attach the stored user token to each request and keep that
 * token current from replies. A stored token is added as a Token header before the call, and a
 * non-empty TokenNext header in the reply replaces it in KeyValue. The logger is added last, so it
 * sees the added header.
 */
package cn.com.torneren.app.driverassistant.utils

import cn.com.torneren.app.driverassistant.config.Config
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import android.util.Log
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

object Http {
    fun client(level: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY): OkHttpClient {
        val logger = HttpLoggingInterceptor()
        logger.level = level
        // 日志中隐藏token
        logger.redactHeader("Token")
        // TokenNext is redacted as well, since it carries the new token the backend returns.
        logger.redactHeader("TokenNext")
        return OkHttpClient.Builder()
            .connectTimeout(Config.HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .callTimeout(Config.HTTP_CALL_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()

                    val builder = request.newBuilder()
                    // The token is read on each request rather than once, so a token saved by the
                    // reply interceptor is sent with the next call.
                    val token = KeyValue.get(KeyConstants.USER_TOKEN.value)
                    Log.d("Http", "token present: ${!token.isNullOrEmpty()}")
                    if (!token.isNullOrEmpty()) {
                        builder.addHeader("Token", token)
                    }

                    return chain.proceed(builder.build())
                }
            })
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    val response = chain.proceed(request)
                    // 获取后端返回新的token
                    val newToken = response.header("TokenNext")
                    // An absent or empty TokenNext leaves the stored token unchanged.
                    if (!newToken.isNullOrEmpty()) {
                        KeyValue.set(KeyConstants.USER_TOKEN.value, newToken)
                    }
                    return response
                }
            })
            .addInterceptor(logger)
            .build()
    }
}

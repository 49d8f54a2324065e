@file:JvmName("ApiClientKt")

package cn.com.torneren.app.driverassistant.api

import android.util.Log
import android.widget.Toast
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import cn.com.torneren.app.driverassistant.utils.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import retrofit2.HttpException
import retrofit2.Response
import java.lang.reflect.Type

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

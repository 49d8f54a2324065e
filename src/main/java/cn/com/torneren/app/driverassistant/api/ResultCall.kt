/*
 * Wraps a Retrofit call that yields an ApiResponse so that callers receive a Result. Both enqueue
 * and execute convert the response through toResult with the stored parameter type. Every other
 * Call member passes straight to the wrapped call.
 */
package cn.com.torneren.app.driverassistant.api

import java.io.IOException
import java.lang.reflect.Type

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Request

import okio.Timeout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.awaitResponse

class ResultCall<T>(private val proxy: Call<ApiResponse<T>>, private val paramType: Type) :
    Call<Result<T>> {

    override fun enqueue(callback: Callback<Result<T>>) {
        // Runs the wrapped call in a new coroutine on the IO dispatcher, and no reference to that
        // scope is kept.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = proxy.awaitResponse()
                callback.onResponse(this@ResultCall, Response.success(response.toResult(paramType)))
            } catch (e: Exception) {
                // Any exception, including one from toResult, reaches the callback as a successful
                // Response that holds a failed Result, so onFailure is never called here.
                callback.onResponse(this@ResultCall, Response.success(Result.failure(e)))
            }
        }
    }

    /**
     * Unlike enqueue, execute does not catch errors, so an IOException reaches the caller.
     */
    @Throws(IOException::class)
    override fun execute(): Response<Result<T>> =
        Response.success(proxy.execute().toResult(paramType))

    /**
     * Clones the wrapped call, so the copy can run again with the same parameter type.
     */
    override fun clone() = ResultCall(proxy.clone(), paramType)

    override fun request(): Request = proxy.request()

    override fun timeout(): Timeout = proxy.timeout()

    override fun isExecuted() = proxy.isExecuted

    override fun isCanceled() = proxy.isCanceled

    override fun cancel() = proxy.cancel()
}

/*
 * Turns a Retrofit call that returns ApiResponse<T> into a Deferred<Result<T>>. responseType tells
 * Retrofit to parse the body as ApiResponse parameterized by resultType. adapt runs the call on an
 * IO coroutine, converts the response with paramType, and wraps any thrown exception as a failure.
 */
package cn.com.torneren.app.driverassistant.api

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.awaitResponse

class ResultDeferredCallAdapter<T>(
  private val resultType: Type,
  val paramType: Type
) : CallAdapter<ApiResponse<T>, Deferred<Result<T>>> {

  override fun responseType(): Type {
    return TypeToken.getParameterized(ApiResponse::class.java, resultType).type
  }

  override fun adapt(call: Call<ApiResponse<T>>): Deferred<Result<T>> {
    val deferred = CompletableDeferred<Result<T>>().apply {
      invokeOnCompletion {
        // Cancelling the deferred also cancels the underlying HTTP call, unless that call was
        // already cancelled.
        if (isCancelled && !call.isCanceled) call.cancel()
      }
    }
    CoroutineScope(Dispatchers.IO).launch {
      try {
        val response = call.awaitResponse()
        deferred.complete(response.toResult(paramType))
      } catch (e: Exception) {
        deferred.complete(Result.failure<T>(e))
      }
    }
    return deferred
  }
}

/*
 * Retrofit call-adapter factory that recognises service methods returning Result<T>. Both adapters
 * are given T as their response type and as their result type.
 */
package cn.com.torneren.app.driverassistant.api

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import kotlinx.coroutines.Deferred

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Hands Call<Result<T>> (what a suspend fun returning Result<T> becomes) to ResultCallAdapter and
 * Deferred<Result<T>> to ResultDeferredCallAdapter; any other return type is left to other
 * factories.
 */
class ResultCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val rawType = getRawType(returnType)
        // A raw Call or Deferred without type arguments cannot name a Result, so it is declined.
        if ((rawType != Call::class.java && rawType != Deferred::class.java) || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        // Example: Call<Result<User>> gives resultType Result<User> and paramType User, while
        // Call<User> returns null here.
        if (getRawType(resultType) != Result::class.java || resultType !is ParameterizedType) return null
        val paramType = getParameterUpperBound(0, resultType)
        return if (rawType == Call::class.java) {
            ResultCallAdapter(paramType, paramType)
        } else {
            ResultDeferredCallAdapter<Any>(paramType, paramType)
        }
    }
}

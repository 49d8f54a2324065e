/*
 * A Retrofit CallAdapter that asks for each body as an ApiResponse of the result type. It then
 * wraps every call in a ResultCall.
 */
package cn.com.torneren.app.driverassistant.api

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter

class ResultCallAdapter(private val resultType: Type, private val paramType: Type) :
    CallAdapter<ApiResponse<Type>, Call<Result<Type>>> {

    /**
     * Builds the parameterized ApiResponse<resultType> type, so the converter decodes the whole
     * envelope rather than the bare value.
     */
    override fun responseType(): Type =
        TypeToken.getParameterized(ApiResponse::class.java, resultType).type

    override fun adapt(call: Call<ApiResponse<Type>>): Call<Result<Type>> =
        ResultCall(call, paramType)
}

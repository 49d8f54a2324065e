/*
 * Wraps Gson to turn objects into JSON and back, creating a new Gson instance for each call. The
 * reified helpers parse a server reply into a TResult that wraps either a list or a single object
 * of the caller's type.
 */
package cn.com.torneren.app.driverassistant.utils

import cn.com.torneren.app.driverassistant.api.model.TResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonUtil {

    fun Serialize(obj: Any): String = Gson().toJson(obj)

    fun <T> Deserialize(json: String, classOfT: Class<T>): T = Gson().fromJson(json, classOfT)

    @Deprecated("Use Deserialize(json: String, classOfT: Class<T>) instead")
    fun <T> Deserialize(json: String): T =
        Gson().fromJson(json, object : TypeToken<T>() {}.type)

    /**
     * Because the function is inline with a reified T, the TypeToken keeps the full generic type,
     * so list items become T. The receiver's toString() is used as the JSON, and !! throws
     * NullPointerException if Gson returns null. The other three helpers work the same way.
     */
    inline fun <reified T> Any.ToArrayResult(): TResult<ArrayList<T>> = Gson().fromJson<TResult<ArrayList<T>>>(
        this.toString(),
        object : TypeToken<TResult<ArrayList<T>>>() {}.type
    )!!

    inline fun <reified T> ToArrayResult(json: String): TResult<ArrayList<T>> = Gson().fromJson<TResult<ArrayList<T>>>(
        json,
        object : TypeToken<TResult<ArrayList<T>>>() {}.type
    )!!

    inline fun <reified T> Any.ToObjectResult(): TResult<T> = Gson().fromJson<TResult<T>>(
        this.toString(),
        object : TypeToken<TResult<T>>() {}.type
    )!!

    inline fun <reified T> ToObjectResult(json: String): TResult<T> = Gson().fromJson<TResult<T>>(
        json,
        object : TypeToken<TResult<T>>() {}.type
    )!!

}

/*
 * Gson deserializer that maps a numeric JSON code to the TaskStatus with that code; a null element
 * reads as code 0.
 */
package cn.com.torneren.app.driverassistant.api

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class TaskStatusDeserializer : JsonDeserializer<TaskStatus> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TaskStatus {
        // For example, 30 gives TRANSPORTING, while 35 matches nothing and gives UNKNOWN.
        val code = json?.asInt ?: 0
        return TaskStatus.entries
            .firstOrNull { it.code == code }
            ?: TaskStatus.UNKNOWN
    }
}

/*
 * Lets Gson read epoch-millisecond numbers as ZonedDateTime values in the device's default time
 * zone.
 */
package cn.com.torneren.app.driverassistant.api

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

class ZonedDateTimeDeserializer : JsonDeserializer<ZonedDateTime> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): ZonedDateTime {
        // Only a Kotlin null element falls back to epoch millisecond 0; asLong throws on elements
        // that are not numbers.
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(json?.asLong ?: 0), ZoneId.systemDefault())
    }
}

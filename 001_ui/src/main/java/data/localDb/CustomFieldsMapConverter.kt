/*
 * Round-trips a map of JSON elements through a JSON object string for Room.
 */
package data.localDb

import androidx.room.TypeConverter
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

class CustomFieldsMapConverter {

    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /**
     * Null or empty maps are stored as null and read back as empty maps.
     */
    @TypeConverter
    fun fromMap(map: Map<String, JsonElement>?): String? =
        map?.takeIf { it.isNotEmpty() }?.let { JsonObject(it).toString() }

    @TypeConverter
    fun toMap(raw: String?): Map<String, JsonElement> =
        if (raw.isNullOrBlank()) emptyMap()
        else try {
            json.parseToJsonElement(raw).jsonObject.toMap()
        } catch (e: Exception) {
            // Text that fails to parse, or that is not a JSON object, reads as an empty map.
            emptyMap()
        }
}

/*
 * Reads typed values from a nullable JsonObject by key. Each getter goes through jsonPrimitive and
 * a kotlinx conversion. The defaulting and OrNull getters fall back only when the object is null
 * or the key is absent. The Required getters build on the OrNull ones and turn null into
 * IllegalArgumentException. Dates are read as strings and then passed to getDateFromString with
 * the chosen format.
 */
package utils

import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/**
 * Utility class for extracting parameters from navigation bundles.
 * 
 * This class provides access to parameters stored in navigation result
 * bundles. Missing values fall back to defaults or null; the required
 * variants throw instead.
 */
class BundleParamExtractor(
    private val jsonObject: JsonObject?
) {
    // Integer parameters
    fun getInt(key: String, defaultValue: Int = 0): Int {
        // The default applies only when the object is null or the key is absent; a value that is
        // present but not an integer, including JSON null, makes int throw instead.
        return jsonObject?.get(key)?.jsonPrimitive?.int ?: defaultValue
    }

    fun getIntOrNull(key: String): Int? {
        return jsonObject?.get(key)?.jsonPrimitive?.int
    }

    // String parameters
    fun getString(key: String, defaultValue: String = ""): String {
        // contentOrNull returns null for a JSON null, so {"name": null} gives defaultValue, while
        // a number such as 5 comes back as "5".
        return jsonObject?.get(key)?.jsonPrimitive?.contentOrNull ?: defaultValue
    }

    fun getStringOrNull(key: String): String? {
        return jsonObject?.get(key)?.jsonPrimitive?.contentOrNull
    }

    // Long parameters
    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return jsonObject?.get(key)?.jsonPrimitive?.long ?: defaultValue
    }

    fun getLongOrNull(key: String): Long? {
        return jsonObject?.get(key)?.jsonPrimitive?.long
    }

    // Double parameters
    fun getDouble(key: String, defaultValue: Double = 0.0): Double {
        return jsonObject?.get(key)?.jsonPrimitive?.double ?: defaultValue
    }

    fun getDoubleOrNull(key: String): Double? {
        return jsonObject?.get(key)?.jsonPrimitive?.double
    }

    // Boolean parameters
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        // A string such as "yes" is not a valid boolean, so it throws here rather than falling
        // back to defaultValue.
        return jsonObject?.get(key)?.jsonPrimitive?.boolean ?: defaultValue
    }

    fun getBooleanOrNull(key: String): Boolean? {
        return jsonObject?.get(key)?.jsonPrimitive?.boolean
    }

    // LocalDate parameters
    fun getLocalDate(key: String, format: DateFormat = DateFormat.DD_MM_YYYY): LocalDate? {
        val dateString = getStringOrNull(key)

        return dateString?.let { getDateFromString(it, format) }
    }

    // Required parameters (throw exception if missing)
    fun getRequiredInt(key: String): Int {
        return getIntOrNull(key) ?: throw IllegalArgumentException("Required parameter '$key' not found or invalid")
    }

    fun getRequiredString(key: String): String {
        // An empty string counts as missing, so {"id": ""} throws just as an absent key does.
        return getStringOrNull(key)?.takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("Required parameter '$key' not found or empty")
    }

    fun getRequiredLocalDate(key: String, format: DateFormat = DateFormat.DD_MM_YYYY): LocalDate {
        return getLocalDate(key, format) ?: throw IllegalArgumentException("Required date parameter '$key' not found or invalid")
    }

    // Key inspection
    fun hasParam(key: String): Boolean {
        // This is true even when the value is JSON null, although getStringOrNull returns null for
        // that key.
        return jsonObject?.containsKey(key) == true
    }

    fun getKeys(): Set<String> {
        return jsonObject?.keys ?: emptySet()
    }
}

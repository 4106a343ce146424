package utils

import androidx.savedstate.SavedState
import androidx.savedstate.read
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonObject

// --- Generic extensions for SavedState/Map bundles ---

/**
 * Generic JSON extractor for SavedState or simple `Map<String, Any?>`-style bundles.
 * Only the "json" key is checked.
 */
fun Any?.getJsonFromBundle(): JsonObject? {
    // Only the "json" string entry is read; any other receiver type, including null, yields null,
    // so every helper below returns its default or throws for required keys.
    return when (this) {
        is SavedState -> {
            val jsonString = this.read { getStringOrNull("json") }
            NavigationUtils.parseJsonSafely(jsonString)
        }
        is Map<*, *> -> {
            // A "json" entry that is not a String becomes null here rather than throwing.
            val jsonString = this["json"] as? String
            NavigationUtils.parseJsonSafely(jsonString)
        }
        else -> null
    }
}

/**
 * Generic ParamExtractor for Any?-based bundles (SavedState/Map).
 */
fun Any?.getParamExtractor(): BundleParamExtractor {
    // Each helper call reads and parses the bundle again; extractParams parses once for several
    // reads.
    val json = getJsonFromBundle()
    return BundleParamExtractor(json)
}

/** The same extractor as a property. */
val Any?.paramExtractor: BundleParamExtractor
    @JvmName("paramExtractorOf")
    get() = getParamExtractor()

/**
 * Generic param helpers for SavedState/Map/null bundles.
 */
fun Any?.getIntParam(key: String, defaultValue: Int = 0): Int =
    getParamExtractor().getInt(key, defaultValue)

fun Any?.getStringParam(key: String, defaultValue: String = ""): String =
    getParamExtractor().getString(key, defaultValue)

fun Any?.getRequiredIntParam(key: String): Int =
    getParamExtractor().getRequiredInt(key)

fun Any?.getRequiredStringParam(key: String): String =
    getParamExtractor().getRequiredString(key)

fun Any?.getLocalDateParam(
    key: String,
    format: DateFormat = DateFormat.DD_MM_YYYY
): LocalDate? = getParamExtractor().getLocalDate(key, format)

fun Any?.getRequiredLocalDateParam(
    key: String,
    format: DateFormat = DateFormat.DD_MM_YYYY
): LocalDate = getParamExtractor().getRequiredLocalDate(key, format)

/**
 * Extract parameters from any bundle-style receiver with a lambda.
 */
inline fun <T> Any?.extractParams(extractor: BundleParamExtractor.() -> T): T =
    getParamExtractor().extractor()

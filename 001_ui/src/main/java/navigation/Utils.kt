/*
 * Builds small json objects used as navigation arguments and parses such strings back, falling
 * back to an empty object on blank or unreadable input.
 */
package navigation

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import ui.fee.addFeeScreen.model.AddFeeScreenIntentData

inline fun String.getJsonObject(): JsonObject {
    // Empty or whitespace-only input gives an empty object without parsing.
    return if (this.isBlank()) {
        JsonObject(emptyMap())
    } else {
        try {
            Json.decodeFromString<JsonObject>(this)
        } catch (e: Exception) {
            println("Error parsing JSON: ${e.message}. Returning an empty JsonObject.")
            JsonObject(emptyMap())
        }
    }
}

inline fun AddFeeScreenIntentData.toNavigationJson(): String = buildJsonObject {
    put("id", JsonPrimitive(studentId))
    put("batchStudentRelationId", JsonPrimitive(batchStudentRelationId))
    // feeReceiptId is left out when null, and viaUpi appears only when true, as 1.
    feeReceiptId?.let { put("feeReceiptId", JsonPrimitive(it)) }
    if (viaUpi) put("viaUpi", JsonPrimitive(1))
}.toString()

/**
 * For example, 5.toNavigationJson("id") gives {"id":5}.
 */
inline fun Int.toNavigationJson(key: String): String =
    JsonObject(mapOf(key to JsonPrimitive(this))).toString()

inline fun String.toNavigationJson(key: String): String =
    JsonObject(mapOf(key to JsonPrimitive(this))).toString()

/**
 * Route json carrying both `seriesId` and `batchId`.
 */
inline fun seriesBatchNavigationJson(seriesId: Int, batchId: Int): String = buildJsonObject {
    put("seriesId", JsonPrimitive(seriesId))
    put("batchId", JsonPrimitive(batchId))
}.toString()

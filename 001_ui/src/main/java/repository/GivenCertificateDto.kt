package repository

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * One issued certificate. Every field is optional on the wire and falls back to its default.
 *
 * [data] holds the fields the design renders. Read them through [dataObject] / [str].
 */
@Serializable
data class GivenCertificateDto(
    val certificateId: Int = 0,
    val studentId: Int = 0,
    /** The printed certificate number. */
    val number: String = "",
    /** The kind id that was issued. */
    val kind: String = "",
    /** The recipient line printed on the certificate. */
    val forLine: String = "",
    /** The design used. */
    val design: String = "",
    /** The issue date as displayed. */
    val issuedOn: String = "",
    /**
     * The data given to the design: either a JSON object, or a string holding one encoded as
     * JSON. Read the fields through [dataObject], not directly.
     */
    val data: JsonElement? = null,
    val createdAt: Long = 0,
) {
    /** The [data] as a JSON object (parsed when it was sent as a string); null if it is neither. */
    fun dataObject(): JsonObject? = when (val d = data) {
        is JsonObject -> d
        is JsonPrimitive -> runCatching { Json.parseToJsonElement(d.content) as? JsonObject }.getOrNull()
        else -> null
    }
    /** A string field of the data ("" when missing). */
    fun str(key: String): String = (dataObject()?.get(key) as? JsonPrimitive)?.contentOrNull.orEmpty()
    /** The design id from the data (falls back to [design] when blank). */
    val designId: String get() = str("designId").ifBlank { design }
}

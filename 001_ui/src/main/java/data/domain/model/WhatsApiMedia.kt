/*
 * Serializable payload that carries a file as a base64 string, with its MIME type and file name.
 */
package data.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WhatsApiMedia(
    @SerialName("base64")
    val base64: String,
    @SerialName("mimetype")
    val mimetype: String,
    @SerialName("filename")
    val filename: String
)

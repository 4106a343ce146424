/*
 * Serializable payload of a number plus an optional message and HTML content, each serialized
 * under a key matching its property name.
 */
package data.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WhatsApiData(
    @SerialName("number")
    val number: String,
    @SerialName("message")
    val message: String?,
    @SerialName("htmlContent")
    val htmlContent: String?
)

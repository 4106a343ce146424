/*
 * Serializable entry whose id, date, version and details each bind by @SerialName to the
 * same-named JSON key.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WhatsNew(
    @SerialName("id")
    val id: Int,
    @SerialName("date")
    val date: String,
    @SerialName("version")
    val version: String,
    @SerialName("details")
    val details: String
)

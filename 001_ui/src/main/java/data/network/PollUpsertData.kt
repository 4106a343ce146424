/*
 * Serializable payload pairing a poll's id with its option list and a lastModified value; each
 * JSON key is fixed by SerialName.
 */
package data.network

import data.network.dto.PollOptionDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PollUpsertData(
    @SerialName("id")
    val id: Int,
    @SerialName("options")
    val options: List<PollOptionDto>,
    @SerialName("lastModified")
    val lastModified: Long
)

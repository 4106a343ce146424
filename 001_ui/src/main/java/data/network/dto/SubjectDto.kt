/*
 * Holds one subject record for JSON encoding and decoding, with each property bound by @SerialName
 * to a key of the same name.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubjectDto(
    @SerialName("subjectId")
    val subjectId: Int,
    @SerialName("adminId")
    val adminId: Int,
    @SerialName("batchId")
    val batchId: Int,
    @SerialName("name")
    val name: String,
    @SerialName("lastModified")
    val lastModified: Long
)

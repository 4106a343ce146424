/*
 * Serializable record of one poll option, with each property bound to a serialized key of the same
 * name.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property is nullable or has a default, so decoding fails when any key is missing or null.
 */
@Serializable
data class PollOptionDto(
    @SerialName("pollOptionId")
    val pollOptionId: Int,
    @SerialName("adminId")
    val adminId: Int,
    @SerialName("pollId")
    val pollId: Int,
    @SerialName("optionText")
    val optionText: String,
    @SerialName("sortOrder")
    val sortOrder: Int,
    @SerialName("lastModified")
    val lastModified: Long,
)

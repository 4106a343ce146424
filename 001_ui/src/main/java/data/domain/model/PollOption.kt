/*
 * Serializable value class holding one poll option's text and sort order, keyed by integer ids.
 */
package data.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class PollOption(
    val pollOptionId: Int,
    val adminId: Int,
    val pollId: Int,
    val optionText: String,
    val sortOrder: Int,
    val lastModified: Long
)

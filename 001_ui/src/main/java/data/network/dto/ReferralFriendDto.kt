/*
 * Serializable referred-friend record; each field has a default, and only paidAt may be null.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ReferralFriendDto(
    val app: String = "main",
    val state: String = "joined",
    val joinedAt: Long = 0L,
    val paidAt: Long? = null,
    val days: Int = 0,
)

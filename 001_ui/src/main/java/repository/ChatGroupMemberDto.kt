/*
 * Serializable member record; only userType and userId are required, and the other fields take
 * their defaults when absent from the JSON.
 */
package repository

import kotlinx.serialization.Serializable

@Serializable
data class ChatGroupMemberDto(
    val userType: String,
    val userId: Int,
    val name: String = "",
    val pic: String? = null,
    val isCreator: Boolean = false,
)

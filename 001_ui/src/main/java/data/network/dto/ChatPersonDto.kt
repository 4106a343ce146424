package data.network.dto

import kotlinx.serialization.Serializable

/** Represents one participant in a conversation. */
@Serializable
data class ChatPersonDto(
    val userType: String,
    val userId: Int,
    val name: String = "",
    val pic: String? = null,
)

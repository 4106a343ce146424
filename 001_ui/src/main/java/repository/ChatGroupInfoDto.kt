/*
 * Serializable chat group model pairing a conversationId with display, creator, permission and
 * member data.
 */
package repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only conversationId is required when decoding; any absent key takes its default, so a missing
 * members key yields an empty list.
 */
@Serializable
data class ChatGroupInfoDto(
    @SerialName("conversationId")
    val conversationId: Int,
    @SerialName("name")
    val name: String = "",
    @SerialName("photo")
    val photo: String? = null,
    @SerialName("createdByType")
    val createdByType: String? = null,
    @SerialName("createdById")
    val createdById: Int? = null,
    @SerialName("canManage")
    val canManage: Boolean = false,
    @SerialName("members")
    val members: List<ChatGroupMemberDto> = emptyList()
)

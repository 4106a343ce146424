package ui.notificationHistory

import kotlinx.serialization.Serializable

/** One notification of the bell: [createdAt] in epoch seconds, [data] the JSON payload that routes a tap. */
@Serializable
data class BellItemDto(
    val id: String = "",
    val title: String = "",
    val body: String = "",
    val type: String = "",
    val data: String = "",
    val createdAt: Long = 0,
)

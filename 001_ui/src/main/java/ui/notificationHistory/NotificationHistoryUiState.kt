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

/** The bell's list; [lastSeen] is the last-seen mark read when the screen opened. */
data class NotificationHistoryUiState(
    val isLoading: Boolean = false,
    val hasError: Boolean = false,
    val items: List<BellItemDto> = emptyList(),
    val lastSeen: Long = 0,
)

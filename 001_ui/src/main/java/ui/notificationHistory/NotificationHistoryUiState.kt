package ui.notificationHistory

/** The bell's list; [lastSeen] is the last-seen mark read when the screen opened. */
data class NotificationHistoryUiState(
    val isLoading: Boolean = false,
    val hasError: Boolean = false,
    val items: List<BellItemDto> = emptyList(),
    val lastSeen: Long = 0,
)

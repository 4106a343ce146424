/*
 * Screen state; its defaults start as loading with no report items.
 */
package ui.chatTools.reports

import data.network.dto.ChatReportDto

data class ReportedMessagesUiState(
    val isLoading: Boolean = true,
    val items: List<ChatReportDto> = emptyList(),
)

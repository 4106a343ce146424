/*
 * Screen state that starts in loading, with no items and admin off.
 */
package ui.chatTools.waiting

import data.network.dto.WaitingChatDto

data class WaitingInboxUiState(
  val isLoading: Boolean = true,
  val items: List<WaitingChatDto> = emptyList(),
  val isAdmin: Boolean = false
)

/*
 * Filters live presence events down to the one participant given at construction, turns a matching
 * event into a label through the view model's presenceLabel, and writes that label into the
 * lastSeen field of the view model's state.
 */
package ui.chat.chatDetail

import kotlinx.coroutines.flow.update
import socket.PresenceEvent

// Updates the presence label when an event concerns the other participant.
internal class ChatDetailPresenceCollector(
    private val otherUserType: String,
    private val otherUserId: Int,
    private val viewModel: ChatDetailViewModel,
) {
    suspend operator fun invoke(event: PresenceEvent) {
        if (event.userType != otherUserType || event.userId != otherUserId) return
        val label = viewModel.presenceLabel(event.isOnline, event.lastSeenAt)
        viewModel._uiState.update {
            it.copy(
                lastSeen = label,
            )
        }
    }
}

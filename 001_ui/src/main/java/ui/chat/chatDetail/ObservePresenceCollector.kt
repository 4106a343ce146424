/*
 * Turns successful presence results into the chat's last-seen subtitle through the view model's
 * presenceLabel. Loading and failure leave the subtitle as it was.
 */
package ui.chat.chatDetail

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import repository.PresenceResponse

class ObservePresenceCollector(private val viewModel: ChatDetailViewModel) : FlowCollector<DataState<PresenceResponse>> {
    override suspend fun emit(state: DataState<PresenceResponse>) {
        // Only successful results update the presence subtitle.
        if (state.status != Status.SUCCESS) return
        val p = state.data
        val online = p?.isOnline ?: false
        // A success with no data counts as offline with a last-seen time of 0.
        val last = p?.lastSeenAt ?: 0L
        val sub = viewModel.presenceLabel(online, last)
        viewModel._uiState.update { it.copy(lastSeen = sub) }
    }
}

/*
 * Applies the result of clearing a conversation's pin. On success it drops the pinned message from
 * the UI state and, when sync is on, from the stored conversation extras. Every other status,
 * including failure, changes nothing.
 */
package ui.chatTools.detail

import data.network.DataState
import data.network.Status

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonElement

internal class UnpinCollector(private val viewModel: ChatToolsViewModel) : FlowCollector<DataState<JsonElement>> {
    override suspend fun emit(r: DataState<JsonElement>) {
            if (r.status == Status.SUCCESS) {
                viewModel._uiState.update { it.copy(pinned = null) }
                if (viewModel.usingSync) viewModel.chatRepository.updateConversationExtras(viewModel.conversationId) { x -> x.copy(pinned = null) } // persist the cleared pin
            }
        }
}

/*
 * Deletes each selected message in turn, then clears the selection and shows whatever the
 * per-message collectors left in lastError, which stays null if none set it.
 */
package ui.chat.chatDetail

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update

/** Confirms selection deletion — delegates to one FlowCollector per message. */
suspend fun ChatDetailViewModel.confirmDeleteSelected(selectedIds: List<Long>) {
    val lastError = Ref.ObjectRef<String?>()
    selectedIds.forEach { mid ->
        chatRepository.deleteMessage(mid).collect(DeleteMessageErrorCollector(lastError))
    }
    _uiState.update { s ->
        s.copy(selectedMessageIds = emptySet(), error = lastError.element)
    }
}

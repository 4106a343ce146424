/*
 * Holds the chat settings screen state for office hours and quick replies. All screen actions go
 * through one interactor object that writes into the shared ui state. Each save or delete launches
 * a repository flow in viewModelScope and acts only on SUCCESS and FAILURE results, ignoring any
 * other status. Successful reply saves and deletes trigger a fresh fetch of the reply list, while
 * init loads the saved hours and the first reply list.
 */
package ui.chatTools.settings

import androidx.lifecycle.viewModelScope
import data.network.Status
import data.network.dto.OfficeHoursDto
import data.network.dto.QuickReplyDto
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.ChatToolsRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_save_failed
import lorriza.composeapp.generated.resources.chat_saved
import utils.BaseViewModel

class ChatSettingsViewModel(
    private val repository: ChatToolsRepository,
    private val navigator: Navigator
) : BaseViewModel<ChatSettingsUiState>(ChatSettingsUiState()) {

    val interActor = object : ChatSettingsInterActor {
        override val navigator: Navigator get() = this@ChatSettingsViewModel.navigator

        override fun updateHours(transform: (OfficeHoursDto) -> OfficeHoursDto) {
            _uiState.update { it.copy(hours = transform(it.hours)) }
        }

        override fun saveHours() {
            val s = currentState
            // The flag drops repeated taps while a save is in flight; it is cleared only when a
            // SUCCESS or FAILURE result arrives.
            if (s.isSavingHours) return
            _uiState.update { it.copy(isSavingHours = true) }
            viewModelScope.launch {
                repository.saveOfficeHours(currentState.hours).collect { r ->
                    when (r.status) {
                        Status.SUCCESS -> {
                            _uiState.update { it.copy(isSavingHours = false) }
                            Toast.show(ToastData(getString(Res.string.chat_saved), ToastType.Success))
                        }
                        Status.FAILURE -> {
                            _uiState.update { it.copy(isSavingHours = false) }
                            // The server message is shown when present, otherwise the generic
                            // save-failed string.
                            Toast.show(ToastData(r.message ?: getString(Res.string.chat_save_failed), ToastType.Error))
                        }
                        else -> {}
                    }
                }
            }
        }

        override fun openEditor(reply: QuickReplyDto?) {
            _uiState.update {
                // A null reply opens an empty editor, and its null id is later passed to
                // saveQuickReply.
                it.copy(editing = reply, editorText = reply?.text.orEmpty(), showEditor = true)
            }
        }

        // Editor text is capped at 500 characters
        override fun updateEditorText(text: String) =
            _uiState.update { it.copy(editorText = text.take(500)) }

        override fun closeEditor() =
            _uiState.update { it.copy(editing = null, editorText = "", showEditor = false) }

        override fun saveReply() {
            val text = currentState.editorText.trim()
            // Text that is empty or only whitespace is rejected silently, and no request is made.
            if (text.isEmpty()) return
            viewModelScope.launch {
                repository.saveQuickReply(currentState.editing?.quickReplyId, text).collect { r ->
                    when (r.status) {
                        // closeEditor clears the editing reply and its text, then the list is
                        // fetched again instead of being patched locally.
                        Status.SUCCESS -> { closeEditor(); loadReplies() }
                        Status.FAILURE -> Toast.show(ToastData(r.message ?: getString(Res.string.chat_save_failed), ToastType.Error))
                        else -> {}
                    }
                }
            }
        }

        override fun deleteReply(reply: QuickReplyDto) {
            viewModelScope.launch {
                repository.deleteQuickReply(reply.quickReplyId).collect { r ->
                    if (r.status == Status.SUCCESS) loadReplies()
                }
            }
        }
    }

    init {
        viewModelScope.launch {
            // A null result keeps the default hours from ChatSettingsUiState.
            repository.myOfficeHoursOrNull()?.let { saved -> _uiState.update { it.copy(hours = saved) } }
        }
        loadReplies()
    }

    private fun loadReplies() {
        viewModelScope.launch {
            repository.quickReplies().collect { r ->
                if (r.status == Status.SUCCESS) _uiState.update { it.copy(replies = r.data ?: emptyList()) }
            }
        }
    }
}

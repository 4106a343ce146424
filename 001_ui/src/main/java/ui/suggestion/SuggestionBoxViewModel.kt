/*
 * Backs a suggestion box screen where students write suggestions and other users work through an
 * inbox: they reply, mark items resolved or delete them. Every user action enters through
 * interActor, which changes the single UI state with _uiState.update and starts repository flows
 * in viewModelScope. Each successful create, update or delete calls load() to fetch the list
 * again. load() asks for the student's own suggestions or for the filtered inbox, and it cancels
 * any earlier fetch. The isSending and isUpdating flags make a second tap do nothing while a
 * request is still running.
 */
package ui.suggestion

import androidx.lifecycle.viewModelScope

import data.network.DataState
import data.network.Status
import data.network.dto.SuggestionDto
import data.network.dto.SuggestionOkResponse

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update

import navigation.Navigator

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.errorToast

import repository.SuggestionRepository

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_need_suggestion

import utils.BaseViewModel
import utils.SharePref
import utils.User
import utils.studentProfile

/**
 * isStudent is worked out once, when the view model is built, from the user stored at that moment.
 */
class SuggestionBoxViewModel(
    private val repository: SuggestionRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<SuggestionBoxUiState>(
    SuggestionBoxUiState(isStudent = sharePref.currentUser is User.StudentUser)
) {
    /**
     * This is null when the current user has no student profile. In that case send() does nothing
     * and load() stops the spinner without fetching anything.
     */
    private val studentId: Int? = sharePref.currentUser.studentProfile?.studentId

    /**
     * load() cancels the previous fetch through this job, so a slow older response cannot
     * overwrite the list for a newer filter.
     */
    private var loadJob: Job? = null

    val interActor = object : SuggestionBoxInterActor {
        override val navigator: Navigator get() = this@SuggestionBoxViewModel.navigator

        override fun refresh() = load()

        // ---- student compose ----
        override fun openCompose() {
            // Every draft field is reset here, so reopening the compose sheet starts with the
            // Teaching category and an empty, non-anonymous message.
            track("ui2_suggestion_open_compose")
            _uiState.update {
                it.copy(
                    showCompose = true,
                    composeCategory = SuggestionCategory.Teaching,
                    composeMessage = "",
                    composeMessageError = "",
                    composeAnonymous = false,
                    isSending = false
                )
            }
        }

        override fun dismissCompose() {
            _uiState.update { it.copy(showCompose = false) }
        }

        override fun updateCategory(category: SuggestionCategory) {
            _uiState.update { it.copy(composeCategory = category) }
        }

        override fun updateMessage(value: String) {
            // The validation error is cleared on each edit, so the message disappears as soon as
            // the user types again.
            _uiState.update { it.copy(composeMessage = value, composeMessageError = "") }
        }

        override fun updateAnonymous(value: Boolean) {
            _uiState.update { it.copy(composeAnonymous = value) }
        }

        override fun send() {
            val state = currentState
            val id = studentId ?: return
            if (state.composeMessage.isBlank()) {
                // getString suspends, so the error is set inside a coroutine and shows up after
                // send() has already returned.
                viewModelScope.launch {
                    _uiState.update {
                        it.copy(composeMessageError = getString(Res.string.uxf2_need_suggestion))
                    }
                }
                return
            }
            // The empty-message check comes first, so a blank draft still shows the error while a
            // send is running. A second tap with a valid message is ignored until isSending is
            // cleared.
            if (state.isSending) return
            track("ui2_suggestion_send", state.composeCategory.name)
            _uiState.update { it.copy(isSending = true) }
            // The request uses the state captured when send was pressed. Edits made after that do
            // not change what is sent, and the message is trimmed.
            viewModelScope.launch {
                repository.create(
                    studentId = id,
                    category = state.composeCategory.key,
                    message = state.composeMessage.trim(),
                    isAnonymous = state.composeAnonymous
                ).collect { response ->
                    when (response.status) {
                        Status.LOADING -> Unit
                        Status.SUCCESS -> response.data?.let {
                            track("ui2_suggestion_send_done")
                            _uiState.update { s ->
                                s.copy(isSending = false, showCompose = false)
                            }
                            // The sheet is closed and the list fetched again, so the new
                            // suggestion appears.
                            load()
                        }
                        // The compose sheet stays open with the draft kept, so the user can try
                        // again.
                        Status.FAILURE -> {
                            track("ui2_suggestion_send_failed")
                            _uiState.update { s -> s.copy(isSending = false) }
                            errorToast(response.message ?: "Couldn't send your suggestion")
                        }
                    }
                }
            }
        }

        // ---- inbox ----
        override fun selectFilter(filter: SuggestionFilter) {
            // Choosing the filter that is already active does nothing, which avoids a pointless
            // fetch.
            if (filter == currentState.filter) return
            track("ui2_suggestion_filter", filter.name)
            _uiState.update { it.copy(filter = filter) }
            load()
        }

        // ---- reply / resolve ----
        override fun openReply(suggestion: SuggestionDto) {
            track("ui2_suggestion_open_reply", suggestion.suggestionId.toString())
            // The reply box is filled with any saved reply, so the user edits that text instead of
            // starting from empty.
            _uiState.update { it.copy(replyTarget = suggestion, replyText = suggestion.reply ?: "") }
            // Opening a "new" suggestion marks it "seen" on the server. On success only that local
            // item is patched, with no reload, and a failure shows just a toast.
            if (suggestion.status == "new") {
                viewModelScope.launch {
                    repository.update(suggestion.suggestionId, status = "seen")
                        .collect { response ->
                            when (response.status) {
                                Status.LOADING -> Unit
                                Status.SUCCESS -> response.data?.let {
                                    replaceStatus(suggestion.suggestionId, "seen")
                                }
                                Status.FAILURE -> Toast.show(
                                    ToastData(response.message ?: "An error occurred", ToastType.Error)
                                )
                            }
                        }
                }
            }
        }

        override fun dismissReply() {
            _uiState.update { it.copy(replyTarget = null, replyText = "") }
        }

        override fun updateReply(value: String) {
            _uiState.update { it.copy(replyText = value) }
        }

        override fun sendReply() {
            val target = currentState.replyTarget ?: return
            val text = currentState.replyText.trim()
            // A reply that is empty after trimming is dropped without any message to the user.
            if (text.isEmpty()) return
            runUpdate { repository.update(target.suggestionId, reply = text) }
        }

        override fun toggleResolved() {
            val target = currentState.replyTarget ?: return
            // A resolved item goes back to "seen"; any other status, such as "new" or "seen",
            // becomes "resolved".
            val next = if (target.status == "resolved") "seen" else "resolved"
            runUpdate { repository.update(target.suggestionId, status = next) }
        }

        // ---- delete ----
        override fun confirmDelete(suggestion: SuggestionDto?) {
            // Passing null clears the pending delete, which closes the confirmation.
            _uiState.update { it.copy(deleteTarget = suggestion) }
        }

        override fun delete() {
            // The target comes from confirmDelete, so delete does nothing unless a confirmation is
            // pending.
            val target = currentState.deleteTarget ?: return
            track("ui2_suggestion_delete", target.suggestionId.toString())
            viewModelScope.launch {
                repository.delete(target.suggestionId).collect { response ->
                    when (response.status) {
                        Status.LOADING -> Unit
                        Status.SUCCESS -> response.data?.let {
                            track("ui2_suggestion_delete_done")
                            // The reply target is cleared too, because the deleted item may be
                            // open in the reply view.
                            _uiState.update { s -> s.copy(replyTarget = null, deleteTarget = null) }
                            load()
                        }
                        Status.FAILURE -> {
                            track("ui2_suggestion_delete_failed")
                            // On failure only the confirmation is closed; an open reply view stays
                            // as it was.
                            _uiState.update { s -> s.copy(deleteTarget = null) }
                            errorToast(response.message ?: "Couldn't delete")
                        }
                    }
                }
            }
        }
    }

    /**
     * sendReply and toggleResolved share this method. isUpdating stops a second save from starting
     * while one is in flight. On success the reply view closes and the list is fetched again; on
     * failure it stays open with the text kept.
     */
    private fun runUpdate(
        call: () -> Flow<DataState<SuggestionOkResponse>>
    ) {
        if (currentState.isUpdating) return
        track("ui2_suggestion_update_save")
        _uiState.update { it.copy(isUpdating = true) }
        viewModelScope.launch {
            call().collect { response ->
                when (response.status) {
                    Status.LOADING -> Unit
                    Status.SUCCESS -> response.data?.let {
                        track("ui2_suggestion_update_done")
                        _uiState.update { s -> s.copy(isUpdating = false, replyTarget = null, replyText = "") }
                        load()
                    }
                    Status.FAILURE -> {
                        track("ui2_suggestion_update_failed")
                        _uiState.update { s -> s.copy(isUpdating = false) }
                        errorToast(response.message ?: "Couldn't save")
                    }
                }
            }
        }
    }

    /** Flip one item's status in the already-loaded list (no refetch on open). */
    private fun replaceStatus(suggestionId: Int, status: String) {
        // The list keeps its order and size, and only the item with a matching id changes. For
        // example, status "new" on id 7 becomes "seen". An unknown id leaves the list as it is.
        _uiState.update { state ->
            state.copy(
                suggestions = state.suggestions.map {
                    if (it.suggestionId == suggestionId) it.copy(status = status) else it
                }
            )
        }
    }

    private fun load() {
        _uiState.update { it.copy(isLoading = true) }
        // isLoading is set before the old job is cancelled, so the spinner stays on while the new
        // fetch takes over.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // State is read inside the coroutine, so the inbox uses the filter that is current
            // when the fetch starts.
            val flow = if (currentState.isStudent) {
                val id = studentId ?: run {
                    _uiState.update { it.copy(isLoading = false) }
                    return@launch
                }
                repository.mine(id)
            } else {
                repository.inbox(currentState.filter.key)
            }

            flow.collect { response ->
                when (response.status) {
                    Status.LOADING -> Unit
                    Status.SUCCESS -> response.data?.let { data ->
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                suggestions = data.suggestions,
                                openCount = data.openCount
                            )
                        }
                    }
                    // On failure the earlier list stays on screen and only the loading flag is
                    // cleared.
                    Status.FAILURE -> _uiState.update { it.copy(isLoading = false) }
                }
            }
        }
    }
}

/*
 * Drives a doubts inbox screen: it loads a list of doubts filtered by batch and status, lets the
 * user draft an answer with an optional uploaded image, and submits it. All screen state lives in
 * one DoubtsInboxUiState held by the base view model, and the interActor object exposes the
 * screen's actions, each of which updates that state. Changing a filter or sending an answer
 * successfully triggers a fresh inbox load. Network calls run in viewModelScope and report through
 * collected flows; only SUCCESS and FAILURE results change state, and other statuses are ignored.
 */
package ui.doubts

import androidx.lifecycle.viewModelScope
import data.network.Status
import data.network.dto.DoubtDto
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import org.koin.core.component.inject
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.ChatToolsRepository
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ops_answer_sent
import lorriza.composeapp.generated.resources.ops_photo_upload_failed
import lorriza.composeapp.generated.resources.ops_send_failed
import ui.batch.repository.BatchRepository
import utils.BaseViewModel
import utils.SharePref
import utils.canUseDoubts

class DoubtsInboxViewModel(
    val repository: ChatToolsRepository,
    val networkRepository: NetworkRepository,
    private val batchRepository: BatchRepository,
    val navigator: Navigator,
) : BaseViewModel<DoubtsInboxUiState>(DoubtsInboxUiState()) {

    private val accessPref: SharePref by inject()

    /**
     * Holds the in-flight inbox load so a new refresh can cancel it; otherwise a slower earlier
     * response could overwrite the results for a newer filter.
     */
    private var refreshJob: Job? = null

    val interActor: DoubtsInboxInterActor = object : DoubtsInboxInterActor {
        override val navigator: Navigator = this@DoubtsInboxViewModel.navigator

        override fun refresh() {
            _uiState.update { it.copy(isLoading = true) }
            refreshJob?.cancel()
            refreshJob = viewModelScope.launch {
                // currentState is read here, after setBatch or setStatus has already stored the
                // new filter, so the query uses it; a null batchId or status is passed through as
                // is and is tracked as "all".
                repository.doubtsInbox(currentState.batchId, currentState.status).collect { r ->
                    when (r.status) {
                        // A null payload becomes an empty list, so the screen shows no doubts
                        // rather than keeping stale ones.
                        Status.SUCCESS -> _uiState.update { it.copy(isLoading = false, doubts = r.data ?: emptyList()) }
                        // On failure only the spinner stops; the previously loaded doubts stay
                        // visible.
                        Status.FAILURE -> _uiState.update { it.copy(isLoading = false) }
                        else -> {}
                    }
                }
            }
        }

        override fun setBatch(batchId: Int?) {
            track("ui2_doubts_filter_batch", batchId?.toString() ?: "all")
            _uiState.update { it.copy(batchId = batchId) }; refresh()
        }

        override fun setStatus(status: String?) {
            track("ui2_doubts_tab", status ?: "all")
            _uiState.update { it.copy(status = status) }; refresh()
        }

        // Passing null closes the answer editor; opening a doubt that already has an answer
        // prefills its text and image id for editing.
        override fun openAnswer(doubt: DoubtDto?) {
            track("ui2_doubts_open_answer", doubt?.doubtId?.toString())
            _uiState.update {
                it.copy(
                    answering = doubt,
                    answerText = doubt?.answer ?: "",
                    answerImageFileId = doubt?.answerImageFileId
                )
            }
        }

        override fun updateAnswer(text: String) {
            // Answers are capped at 4000 characters.
            val bounded = if (text.length > 4000) text.take(4000) else text
            _uiState.update { it.copy(answerText = bounded) }
        }

        override fun uploadImage(bytes: ByteArray) {
            track("ui2_doubts_upload_image")
            // While isUploading is true, sendAnswer refuses to run, so an answer is never sent
            // without an image that is still uploading.
            _uiState.update { it.copy(isUploading = true) }
            viewModelScope.launch {
                networkRepository.uploadFile(bytes, "answer.png", "image/png").collect { r ->
                    when (r.status) {
                        Status.SUCCESS -> {
                            track("ui2_doubts_upload_image_done")
                            // If the upload succeeds but returns no fileId, the answer is left
                            // without an image.
                            _uiState.update { it.copy(answerImageFileId = r.data?.fileId, isUploading = false) }
                        }

                        Status.FAILURE -> {
                            track("ui2_doubts_upload_image_failed")
                            _uiState.update { it.copy(isUploading = false) }
                            // The server's message is preferred, with the localized upload-failure
                            // text as the fallback.
                            Toast.show(
                                ToastData(
                                    r.message ?: getString(Res.string.ops_photo_upload_failed),
                                    ToastType.Error
                                )
                            )
                        }

                        else -> {}
                    }
                }
            }
        }

        // Detach the attached image by clearing the local file-id reference.
        override fun removeImage() {
            _uiState.update { it.copy(answerImageFileId = null) }
        }

        override fun sendAnswer() {
            // A snapshot of the state taken at tap time: the text and image id sent are those
            // values, and edits made while sending are ignored.
            val s = currentState
            val d = s.answering ?: return
            // Ignores a second tap while a send is in progress, a send before the upload finishes,
            // and an empty answer; whitespace-only text is still allowed when an image is
            // attached.
            if (s.isSending || s.isUploading || (s.answerText.isBlank() && s.answerImageFileId == null)) return
            track("ui2_doubts_answer_send", d.doubtId.toString())
            _uiState.update { it.copy(isSending = true) }
            viewModelScope.launch {
                repository.answerDoubt(d.doubtId, s.answerText, s.answerImageFileId).collect { r ->
                    when (r.status) {
                        Status.SUCCESS -> {
                            track("ui2_doubts_answer_send_done")
                            // Closes the editor and clears the draft, then reloads so the list
                            // reflects the answered doubt.
                            _uiState.update { it.copy(isSending = false, answering = null, answerText = "", answerImageFileId = null) }
                            Toast.show(ToastData(getString(Res.string.ops_answer_sent), ToastType.Success))
                            refresh()
                        }
                        Status.FAILURE -> {
                            track("ui2_doubts_answer_send_failed")
                            // The draft is kept so the user can retry.
                            _uiState.update { it.copy(isSending = false) }
                            Toast.show(ToastData(r.message ?: getString(Res.string.ops_send_failed), ToastType.Error))
                        }
                        else -> {}
                    }
                }
            }
        }

        override fun viewImage(id: String?) {
            // Setting null closes the image viewer.
            _uiState.update { it.copy(viewerImage = id) }
        }
    }

    init {
        // Leave the screen when the current user may not use doubts.
        if (!accessPref.currentUser.canUseDoubts) {
            // Navigating back does not stop initialization, so the batch collection below still
            // starts.
            navigator.navigate(NavigationCommand.Back)
        }
        viewModelScope.launch {
            // Runs for the view model's lifetime, and each emitted list replaces the batches
            // offered as filters.
            batchRepository.collectBatchesList().collect { list ->
                _uiState.update { it.copy(batches = list) }
            }
        }
    }
}

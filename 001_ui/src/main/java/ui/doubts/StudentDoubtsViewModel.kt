/*
 * Drives the student's doubts screen: it lists the student's doubts, runs a form for asking a new
 * one, and lets a doubt be reopened or withdrawn. The UI calls into `interActor`. Each call starts
 * a repository flow in `viewModelScope` and folds its SUCCESS or FAILURE results into
 * `StudentDoubtsUiState` through `_uiState.update`. The batch choices in the form come from a flow
 * started in `init`. Sending uses the image file id that an earlier upload stored in the state.
 */
package ui.doubts

import androidx.lifecycle.viewModelScope

import data.network.Status
import data.network.dto.DoubtDto

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import navigation.Navigator

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import repository.ChatToolsRepository
import repository.NetworkRepository

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ops_doubt_sent
import lorriza.composeapp.generated.resources.ops_photo_upload_failed
import lorriza.composeapp.generated.resources.ops_send_failed
import lorriza.composeapp.generated.resources.ops_update_failed

import ui.student.repository.StudentRepository

import utils.BaseViewModel
import utils.SharePref
import utils.studentProfile

class StudentDoubtsViewModel(
    private val repository: ChatToolsRepository,
    private val networkRepository: NetworkRepository,
    private val studentRepository: StudentRepository,
    private val navigator: Navigator,
    sharePref: SharePref,
) : BaseViewModel<StudentDoubtsUiState>(StudentDoubtsUiState()) {

    /**
     * Null when the current user has no student profile, in which case `init` never loads batches
     * and the ask form has no default batch.
     */
    private val studentId = sharePref.currentUser.studentProfile?.studentId

    val interActor = object : StudentDoubtsInterActor {
        override val navigator = this@StudentDoubtsViewModel.navigator

        // Sets `isLoading` before the flow starts, and clears it only on SUCCESS or FAILURE; any
        // other status leaves the spinner as it is.
        override fun refresh() {
            _uiState.update { it.copy(isLoading = true) }
            viewModelScope.launch {
                repository.myDoubts().collect { r ->
                    when (r.status) {
                        Status.SUCCESS -> _uiState.update {
                            it.copy(isLoading = false, doubts = r.data.orEmpty())
                        }

                        Status.FAILURE -> _uiState.update { it.copy(isLoading = false) }
                        else -> {}
                    }
                }
            }
        }

        // Opening keeps any batch already chosen, otherwise picks the first batch's id. Closing
        // clears subject, question and image but keeps `askBatchId` for the next open.
        override fun openAsk(open: Boolean) = _uiState.update {
            if (open) it.copy(showAsk = true, askBatchId = it.askBatchId ?: it.batches.firstOrNull()?.first)
            else it.copy(showAsk = false, askSubject = "", askQuestion = "", askImageFileId = null)
        }

        // A null argument leaves that field unchanged. Text is cut to its limit, so a
        // 100-character subject keeps its first 80 characters and a question keeps at most 4000.
        override fun updateAsk(batchId: Int?, subject: String?, question: String?) =
            _uiState.update {
                it.copy(
                    askBatchId = batchId ?: it.askBatchId,
                    askSubject = subject?.take(80) ?: it.askSubject,
                    askQuestion = question?.take(4000) ?: it.askQuestion
                )
            }

        // Always uploaded as `doubt.png` with type `image/png`, whatever the bytes are. `send`
        // refuses to run while `isUploading` is set.
        override fun uploadImage(bytes: ByteArray) {
            _uiState.update { it.copy(isUploading = true) }
            viewModelScope.launch {
                networkRepository.uploadFile(bytes, "doubt.png", "image/png").collect { r ->
                    when (r.status) {
                        Status.SUCCESS -> _uiState.update {
                            // If the response carries no file id, this sets `askImageFileId` to
                            // null, which also clears any image attached earlier.
                            it.copy(isUploading = false, askImageFileId = r.data?.fileId)
                        }

                        Status.FAILURE -> {
                            _uiState.update { it.copy(isUploading = false) }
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

        override fun removeImage() = _uiState.update { it.copy(askImageFileId = null) }

        override fun send() {
            // The request is built from this snapshot, so edits made after sending starts do not
            // affect it.
            val s = currentState
            val batchId = s.askBatchId ?: return
            // Sending needs a question with text or an attached image. A form with only a subject,
            // a second tap while sending, or a tap during an upload does nothing.
            if (s.isSending || s.isUploading || (s.askQuestion.isBlank() && s.askImageFileId == null)) return
            _uiState.update { it.copy(isSending = true) }
            viewModelScope.launch {
                repository.askDoubt(batchId, s.askSubject, s.askQuestion, s.askImageFileId)
                    .collect { r ->
                        when (r.status) {
                            Status.SUCCESS -> {
                                _uiState.update { it.copy(isSending = false) }
                                // Resets the form fields and hides it only after the server
                                // accepts the doubt, so a failed send keeps the user's input.
                                openAsk(false)
                                Toast.show(ToastData(getString(Res.string.ops_doubt_sent), ToastType.Success))
                                // Reloads the list so the new doubt appears.
                                refresh()
                            }

                            Status.FAILURE -> {
                                _uiState.update { it.copy(isSending = false) }
                                Toast.show(
                                    ToastData(
                                        r.message ?: getString(Res.string.ops_send_failed),
                                        ToastType.Error
                                    )
                                )
                            }

                            else -> {}
                        }
                    }
            }
        }

        // `act` passes these action strings to `doubtStudentAction` unchanged.
        override fun reopen(doubt: DoubtDto) = act(doubt, "reopen")
        override fun withdraw(doubt: DoubtDto) = act(doubt, "delete")
        override fun viewImage(id: String?) = _uiState.update { it.copy(viewerImage = id) }

        // Sets no loading or sending flag, so repeated taps each start their own request. Success
        // reloads the whole list, not just this doubt.
        private fun act(doubt: DoubtDto, action: String) {
            viewModelScope.launch {
                repository.doubtStudentAction(doubt.doubtId, action).collect { r ->
                    when (r.status) {
                        Status.SUCCESS -> refresh()
                        Status.FAILURE -> Toast.show(
                            ToastData(r.message ?: getString(Res.string.ops_update_failed), ToastType.Error)
                        )

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Maps each batch to a pair of `batchId` and `batchName`. The pair's first value is what
     * `openAsk` uses as the default batch.
     */
    init {
        if (studentId != null) {
            viewModelScope.launch {
                studentRepository.collectBatchDetailsByStudentId(studentId).collect { batches ->
                    _uiState.update { it.copy(batches = batches.map { b -> b.batchId to b.batchName }) }
                }
            }
        }
    }
}

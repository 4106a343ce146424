/*
 * Drives a screen that sends one message template to a chosen set of students. State lives in the
 * BroadcastMessageUiState held by BaseViewModel. The init block fills batches and students from
 * repository flows, and interActor exposes the screen's actions, each of which rewrites that state
 * through _uiState.update. Selection is a set of student ids changed by the batch filter, toggles
 * and select-all. send intersects it with the visible students and calls
 * ChatToolsRepository.broadcast chunk by chunk, then shows a toast and navigates back once every
 * chunk succeeds.
 */
package ui.chatTools.broadcast

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope
import data.network.Status
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.ChatToolsRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_send_failed
import lorriza.composeapp.generated.resources.uxf_chat_sent_app
import ui.batch.repository.BatchRepository
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.SharePref
import utils.batchScopeStaffId

@StabilityInferred(parameters = 0)
class BroadcastMessageViewModel(
    private val repository: ChatToolsRepository,
    private val studentRepository: StudentRepository,
    private val batchRepository: BatchRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<BroadcastMessageUiState>(BroadcastMessageUiState()) {

    /**
     * The screen calls these actions; navigator is passed through so the screen navigates with the
     * same instance.
     */
    val interActor: BroadcastMessageInterActor = object : BroadcastMessageInterActor {
        override val navigator: Navigator = this@BroadcastMessageViewModel.navigator

        override fun selectBatch(batchId: Int?) {
            _uiState.update {
                // visibleStudents is read from new rather than it, so the selection matches the
                // batch just chosen.
                val new = it.copy(selectedBatchId = batchId)
                // Changing the filter resets the selection to the visible set.
                new.copy(selectedIds = new.visibleStudents.map { s -> s.studentId }.toSet())
            }
        }

        override fun toggleStudent(studentId: Int) {
            _uiState.update {
                it.copy(
                    selectedIds = if (studentId in it.selectedIds) it.selectedIds - studentId
                    else it.selectedIds + studentId,
                )
            }
        }

        override fun selectAll(all: Boolean) {
            _uiState.update {
                // selectAll(false) clears every id, including ids not in the visible list.
                it.copy(selectedIds = if (all) it.visibleStudents.map { s -> s.studentId }.toSet() else emptySet())
            }
        }

        override fun updateTemplate(text: String) {
            // Longer text is cut rather than rejected, so a pasted text keeps only its first 2000
            // characters.
            _uiState.update { it.copy(template = text.take(2000)) }
        }

        override fun insertPlaceholder(token: String) {
            _uiState.update {
                // For template "Hi" and token "{name}" the result is "Hi {name} ". An empty
                // template gives "{name} ", and the trailing space lets the next insert skip the
                // glue.
                val glue = if (it.template.isEmpty() || it.template.endsWith(" ")) "" else " "
                it.copy(template = it.template + glue + token + " ")
            }
        }

        override fun send() {
            // The state is read once, so edits to the template or selection made while sending
            // don't change what is sent.
            val s = currentState
            // Send in the on-screen order, at most 500 recipients per call.
            val ids = s.visibleStudents.map { it.studentId }.filter { it in s.selectedIds }
            // isSending stops a second tap from starting a parallel send. Selected ids hidden by
            // the batch filter are never sent, because ids is built from visibleStudents.
            if (s.isSending || ids.isEmpty() || s.template.isBlank()) return
            _uiState.update { it.copy(isSending = true) }
            viewModelScope.launch {
                var sentCount = 0
                // Chunks go out one after another: 1,200 ids become calls of 500, 500 and 200, and
                // each call's flow is collected to its end before the next chunk starts.
                for (chunk in ids.chunked(500)) {
                    var done = false
                    repository.broadcast(chunk, s.template.trim()).collect { res ->
                        when (res.status) {
                            Status.SUCCESS -> {
                                // The count comes from the response and falls back to chunk.size when
                                // the response carries none.
                                sentCount += res.data?.sent ?: chunk.size
                                done = true
                            }
                            Status.FAILURE -> {
                                // Students in chunks already sent are deselected so a retry doesn't repeat them.
                                val sentIds = ids.takeWhile { it !in chunk }.toSet()
                                _uiState.update { it.copy(isSending = false, selectedIds = it.selectedIds - sentIds) }
                                Toast.show(ToastData(message = res.message ?: getString(Res.string.chat_send_failed), type = ToastType.Error))
                            }
                            else -> Unit
                        }
                    }
                    // Without a SUCCESS for this chunk the coroutine stops here, so later chunks
                    // are not sent and the success toast and back navigation are skipped.
                    if (!done) return@launch
                }
                // This is reached only when every chunk succeeded, and sentCount then holds the
                // sum over all chunks.
                _uiState.update { it.copy(isSending = false) }
                val msg = getString(Res.string.uxf_chat_sent_app, sentCount.toString())
                Toast.show(ToastData(message = msg, type = ToastType.Success))
                navigator.navigate(NavigationCommand.Back)
            }
        }
    }

    init {
        viewModelScope.launch {
            // Batches are collected for the whole life of the ViewModel, and each new list
            // replaces state.batches.
            batchRepository.collectBatchesList().collect { list ->
                _uiState.update { it.copy(batches = list) }
            }
        }
        // Users with a batch scope only load their own students; everyone else loads all students.
        viewModelScope.launch {
            val scopedStaffId = sharePref.currentUser.batchScopeStaffId
            val flow = scopedStaffId?.let { studentRepository.collectAllStudentsListForStaff(it) }
                ?: studentRepository.collectAllStudentsList()
            flow.collect { students ->
                val mapped = students.mapNotNull { s ->
                    val current = s.assignedBatchStudentSearchItem.filter { it.endDate == null }
                    if (current.isEmpty()) null
                    else BroadcastStudent(
                        studentId = s.studentId,
                        name = s.name,
                        father = s.fatherName,
                        batchIds = current.map { it.batchId }.toSet(),
                        batchName = current.first().batchName,
                    )
                }.sortedBy { it.name.lowercase() }
                _uiState.update { st ->
                    val first = st.students.isEmpty()
                    st.copy(
                        students = mapped,
                        // On first load everyone is selected.
                        selectedIds = if (first) mapped.map { s -> s.studentId }.toSet() else st.selectedIds,
                    )
                }
            }
        }
    }
}

/*
 * Saves edits to an existing homework container or classwork entry using the current form state,
 * then navigates back or marks the save as failed. The fixed ids come from the record being
 * edited, while text, date, files and subject come from the form. One upsert goes through the view
 * model's repository, and the code waits for its first settled status. The UI state is changed
 * only on failure.
 */
package ui.work

import data.domain.model.ClassWork
import data.domain.model.HomeWorkContainer
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock

internal class WriteEditCoroutine(
    private val state: GiveWorkUiState,
    private val viewModel: GiveWorkViewModel,
) {
    suspend operator fun invoke() {
        // Homework is checked first, so the classwork branch runs only when no homework is being
        // edited; with neither set, the failure path runs.
        val ok = when {
            state.editingHomework != null -> {
                val e = state.editingHomework!!
                val result =
                    viewModel.networkRepository.upsert(
                        HomeWorkContainer(
                            homeWorkContainerId = e.homeWorkContainerId,
                            batchId = e.batchId,
                            date = state.workDate,
                            homeWorkInfo = state.text.trim(),
                            attachmentFileIds = state.uploadedFiles,
                            lastModified = Clock.System.now().epochSeconds,
                            dueDate = state.dueDate,
                            subjectId = state.subjectId,
                            sectionId = e.sectionId,
                        ),
                    )
                
                // Skips LOADING emissions and suspends until the first settled status; only
                // SUCCESS counts as saved, and first throws if the flow ends without one.
                result.first { it.status != Status.LOADING }.status == Status.SUCCESS
            }
            
            state.editingClasswork != null -> {
                val e = state.editingClasswork!!
                val result =
                    viewModel.networkRepository.upsert(
                        ClassWork(
                            classWorkId = e.classWorkId,
                            classWorkInfo = state.text.trim(),
                            date = state.workDate,
                            attachmentFileIds = state.uploadedFiles,
                            lastModified = 0L,
                            batchId = e.batchId,
                            staffName = e.teacherName,
                            subjectId = state.subjectId,
                        ),
                    )
                result.first { it.status != Status.LOADING }.status == Status.SUCCESS
            }
            
            else -> false
        }
        
        if (ok) {
            viewModel.interActor.backPress()
        } else {
            viewModel._uiState.update {
                it.copy(isSaving = false, saveFailed = true)
            }
        }
    }
}

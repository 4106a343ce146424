/*
 * Carries out each screen command against GiveWorkViewModel, whose state is the only data these
 * methods share: most read currentState and then replace it through updateState with a copied
 * state. Edits to batches, text and attachments first call engageTask for the current kind's task.
 * giveAnother restarts that task with startTask, and setKind moves it with retypeTask. Saving,
 * deleting and leaving check flags such as canSave, saved, isEditing and canDelete before passing
 * the work to the view model or the navigator. Remote file deletion and classwork deletion run as
 * coroutines in viewModelScope.
 */
package ui.work

import androidx.lifecycle.viewModelScope

import data.domain.model.AttachmentFileInfo
import data.network.DataState

import filePicker.AttachmentItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson

import repository.FileUploadResponse

/**
 * GiveWorkInterActor implementation that carries out the screen's commands
 * on GiveWorkViewModel's state.
 */
class GiveWorkViewModelInterActor(
    private val viewModel: GiveWorkViewModel,
) : GiveWorkInterActor {

    override val navigator: Navigator = viewModel.navigator

    override fun setKind(kind: WorkKind) {
        val s = viewModel.currentState
        // A kind that is not in s.kinds is ignored, so the task is never retyped to a kind the
        // screen does not offer.
        if (kind !in s.kinds) return
        // This runs before updateState, so taskOf(s.kind) still resolves the old kind's task.
        viewModel.retypeTask(viewModel.taskOf(s.kind), viewModel.taskOf(kind))
        viewModel.updateState { it.copy(kind = kind, isLoading = false) }
    }

    override fun toggleBatch(batchId: Int) {
        // Batch selection cannot change while a save or delete is in progress.
        if (viewModel.currentState.isSaving) return
        viewModel.engageTask(viewModel.taskOf(viewModel.currentState.kind))
        // Toggles membership: with {3, 5} selected, toggling 5 leaves {3} and toggling 7 gives {3,
        // 5, 7}.
        viewModel.updateState { state ->
            val ids = if (state.selectedBatchIds.contains(batchId)) state.selectedBatchIds - batchId else state.selectedBatchIds + batchId
            val next = state.copy(selectedBatchIds = ids, isLoading = false)
            // Falls back to the default due choice when the new main batch offers no next class.
            if (next.dueChoice == DueChoice.NextClass && !GiveWorkRules.offersNextClass(next.mainBatch, next.today))
                next.copy(dueChoice = GiveWorkRules.defaultDue(next.mainBatch, next.today).first)
            else next
        }
    }

    override fun setText(text: String) {
        viewModel.engageTask(viewModel.taskOf(viewModel.currentState.kind))
        viewModel.updateState { it.copy(text = text) }
        // The draft gets the same text as the state, and clearText passes "" so that an emptied
        // field also replaces the stored draft.
        viewModel.keepDraft(text)
    }

    override fun clearText() {
        // draftRestored is read here, before the next line resets it to false.
        viewModel.track("ui2_work_clear_text", if (viewModel.currentState.draftRestored) "draft" else "typed")
        viewModel.updateState { it.copy(text = "", draftRestored = false) }
        viewModel.keepDraft("")
    }

    override fun setSubject(subjectId: Int?) = viewModel.updateState {
        // Choosing the subject that is already selected clears it to null. Any other id replaces
        // it.
        it.copy(subjectId = if (it.subjectId == subjectId) null else subjectId)
    }

    override fun setDue(choice: DueChoice) {
        // Picked only opens the picker. dueChoice becomes Picked only once pickDue receives a
        // date.
        if (choice == DueChoice.Picked) viewModel.updateState { it.copy(pickingDue = true) }
        else viewModel.updateState { it.copy(dueChoice = choice) }
    }

    override fun showDuePicker(show: Boolean) = viewModel.updateState { it.copy(pickingDue = show) }

    override fun pickDue(date: LocalDate) {
        val today = viewModel.currentState.today
        // A date before today is stored as today, so pickedDue is never earlier than state.today.
        viewModel.updateState { it.copy(dueChoice = DueChoice.Picked, pickedDue = if (date < today) today else date, pickingDue = false) }
    }

    override fun updateAttachments(attachments: List<AttachmentItem>) {
        viewModel.engageTask(viewModel.taskOf(viewModel.currentState.kind))
        viewModel.updateState { state ->
            val uploaded = attachments.mapNotNull { att ->
                att.fileId?.let { AttachmentFileInfo(it, att.fileName) }
            }
            // uploadedFiles keeps only attachments that have a fileId. Items without one stay in
            // attachments but are not in uploadedFiles.
            state.copy(attachments = attachments, uploadedFiles = uploaded)
        }
    }

    /**
     * Returns the repository's upload flow as is. Nothing here collects it.
     */
    override fun uploadFile(bytes: ByteArray, fileName: String, mimeType: String): Flow<DataState<FileUploadResponse>> =
        @Suppress("UNCHECKED_CAST")
        (viewModel.networkRepository.uploadFile(bytes, fileName, mimeType) as Flow<DataState<FileUploadResponse>>)

    override fun deleteFile(fileId: String) {
        if (fileId in viewModel.currentState.sharedFileIds) return // shared files are never deleted
        // The remote delete is launched without being awaited, so deleteFile returns before it
        // finishes.
        viewModel.viewModelScope.launch { viewModel.deleteFileRemote(fileId) }
    }

    override fun save() {
        val s = viewModel.currentState
        // Refuses to save when canSave is false or a result is already recorded, so a saved work
        // is not written a second time.
        if (!s.canSave || s.saved != null) return
        // Existing work goes through writeEdit and new work through writeWork.
        if (s.isEditing) viewModel.writeEdit() else viewModel.writeWork()
    }

    override fun giveAnother() {
        viewModel.track("ui2_work_give_another")
        viewModel.startTask(viewModel.taskOf(viewModel.currentState.kind))
        // Only the listed fields are reset. kind, batches, due choice, audience and work date
        // carry over to the next work.
        viewModel.updateState { state ->
            state.copy(
                text = "",
                draftRestored = false,
                attachments = emptyList(),
                uploadedFiles = emptyList(),
                subjectId = null,
                isLoading = false,
                saved = null,
            )
        }
    }

    override fun leave() {
        val s = viewModel.currentState
        // Only unsaved new work with uploaded files asks for confirmation. Every other case leaves
        // at once.
        if (s.isEditing || s.saved != null || s.uploadedFiles.isEmpty()) backPress()
        else viewModel.updateState { it.copy(askLeave = true) }
    }

    override fun dismissLeave() = viewModel.updateState { it.copy(askLeave = false) }

    override fun leaveWithoutSaving() {
        // Removes the uploaded files of the work that is being abandoned.
        viewModel.currentState.uploadedFiles.forEach { deleteFile(it.id) }
        // Each id goes through deleteFile, so ids in sharedFileIds are skipped. The remaining
        // deletes are launched, not awaited, before backPress.
        viewModel.updateState { it.copy(askLeave = false) }
        backPress()
    }

    override fun openFewStudents() {
        viewModel.track("ui2_work_few_students")
        // Opening the picker also switches the audience to Chosen.
        viewModel.updateState { it.copy(audience = HomeworkAudience.Chosen, pickingStudents = true) }
    }

    override fun pickWorkDate(show: Boolean) = viewModel.updateState { it.copy(pickingWorkDate = show) }

    override fun setWorkDate(date: LocalDate) = viewModel.updateState {
        // minOf caps the date at today, so a future date becomes today.
        it.copy(workDate = minOf(date, it.today), pickingWorkDate = false)
    }

    override fun setAudience(audience: HomeworkAudience) {
        // An audience whose class has no simple name is tracked with an empty label.
        viewModel.track("ui2_work_audience", audience::class.simpleName ?: "")
        // The student picker opens only for Chosen and closes for any other audience.
        viewModel.updateState { it.copy(audience = audience, pickingStudents = audience == HomeworkAudience.Chosen) }
    }

    override fun pickStudents(show: Boolean) = viewModel.updateState { it.copy(pickingStudents = show) }

    /**
     * Same toggle rule as for batches, applied to the relation ids.
     */
    override fun toggleStudent(batchStudentRelationId: Int) = viewModel.updateState { s ->
        s.copy(
            chosenRelationIds = if (batchStudentRelationId in s.chosenRelationIds) s.chosenRelationIds - batchStudentRelationId
            else s.chosenRelationIds + batchStudentRelationId,
        )
    }

    /**
     * The dialog opens only when canDelete is true. Passing false always closes it.
     */
    override fun askDelete(show: Boolean) = viewModel.updateState { it.copy(askDelete = show && it.canDelete) }

    override fun deleteWork() {
        val cw = viewModel.currentState.editingClasswork ?: return
        // Needs both a classwork being edited and canDelete, or nothing happens.
        if (!viewModel.currentState.canDelete) return
        viewModel.track("ui2_work_delete_classwork")
        // isSaving is set before the launch, so toggleBatch is blocked while the delete runs.
        viewModel.updateState { it.copy(isSaving = true, askDelete = false) }
        viewModel.viewModelScope.launch { deleteClassWork(viewModel, cw, this@GiveWorkViewModelInterActor) }
    }

    override fun openList() {
        // Classwork opens the list on tab 1 and every other kind on tab 0. The index is passed as
        // JSON under "classwork".
        val tabIndex = if (viewModel.currentState.kind == WorkKind.Classwork) 1 else 0
        navigator.navigate(
            NavigationCommand.ToAndClear(AppScreens.WorkListScreen.route, tabIndex.toNavigationJson("classwork"))
        )
    }
}

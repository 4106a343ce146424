/*
 * Turns user actions on the homework-checking screen into updates of the view model's UI state,
 * and starts writes as coroutines in the view model's scope. Marking actions first check canMark,
 * and most also check isSaving, so the draft cannot change while a save is running. Taps build a
 * local draft through HomeworkCheck.afterTap. save turns that draft into individual changes plus a
 * count of students left to mark and passes them to saveChanges. Sheet actions act on the row held
 * in sheetFor, and remarkJobs keeps at most one pending remark write per homeWorkId.
 */
package ui.work

import androidx.lifecycle.viewModelScope
import data.localDb.enumPackage.HomeWorkStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import repository.UserTask
import ui.homework.markHomeWork.model.HomeWorkDetailItem

class CheckHomeworkInterActorImpl(private val viewModel: CheckHomeworkViewModel) :
    CheckHomeworkInterActor {

    override val navigator: Navigator = viewModel.navigator

    override fun tap(item: HomeWorkDetailItem) {
        if (!viewModel.currentState.canMark || viewModel.currentState.isSaving) return
        viewModel.engageTask(UserTask.CheckHomework)
        // Clearing saveFailed and lastSave hides the outcome of the previous save once the draft
        // changes again.
        viewModel._uiState.update {
            it.copy(draft = HomeworkCheck.afterTap(item, it.draft), saveFailed = false, lastSave = null)
        }
    }

    override fun save() {
        val s = viewModel.currentState
        if (!s.canMark || s.isSaving) return
        val changes = HomeworkCheck.individual(s.students, s.draft)
        val rest = HomeworkCheck.restToMark(s.students, s.draft)
        // With no individual change and nothing left to mark, nothing happens: isSaving stays
        // false and no event is tracked.
        if (changes.isEmpty() && rest == 0) return
        // Counts come from the same snapshot as the writes.
        val counts = HomeworkCheck.counts(s.students, s.draft)
        viewModel._uiState.update { it.copy(isSaving = true, saveFailed = false) }
        // The payload is "changes:rest", so 3 changed rows with 5 students left to mark sends
        // "3:5".
        viewModel.track("ui2_homework_check", "${changes.size}:${rest}")
        viewModel.taskSaving(UserTask.CheckHomework)
        // The snapshot s is passed instead of rereading state, which keeps the writes matched to
        // the counts taken above.
        viewModel.viewModelScope.launch { saveChanges(viewModel, s, changes, rest, counts) }
    }

    /**
     * The student id goes into the navigation argument under the key "id".
     */
    override fun openStudent(studentId: Int) = navigateTo(AppScreens.StudentProfileScreen.route, studentId.toNavigationJson("id"))

    override fun setSortByName(byName: Boolean) {
        // The choice is stored in preferences, and the current list is re-sorted at once instead
        // of waiting for a reload.
        viewModel.sharePref.sortStudentsByName = byName
        viewModel._uiState.update {
            it.copy(sortByName = byName, students = viewModel.sorted(it.students, byName))
        }
    }

    override fun editHomework() {
        if (!viewModel.currentState.canMark) return
        viewModel.track("ui2_homework_edit")
        // Edit and copy open the same screen with the same containerId and differ only in the JSON
        // key, "editHomework" here and "copyFrom" below.
        navigateTo(AppScreens.GiveWorkScreen.route, buildJsonObject {
            put("editHomework", JsonPrimitive(viewModel.containerId))
        }.toString())
    }

    override fun copyHomework() {
        if (!viewModel.currentState.canMark) return
        viewModel.track("ui2_homework_copy")
        navigateTo(AppScreens.GiveWorkScreen.route, buildJsonObject {
            put("copyFrom", JsonPrimitive(viewModel.containerId))
        }.toString())
    }

    override fun markEveryone(status: HomeWorkStatus) {
        if (!viewModel.currentState.canMark || viewModel.currentState.isSaving) return
        viewModel.track("ui2_homework_mark_all", status.name)
        // The draft is dropped because the status applies to every student.
        viewModel._uiState.update { it.copy(draft = emptyMap(), isSaving = true, saveFailed = false) }
        viewModel.viewModelScope.launch { markEveryone(viewModel, status) }
    }

    /**
     * Hiding always works, but the dialog opens only when canDelete is true.
     */
    override fun askDelete(show: Boolean) = viewModel._uiState.update { it.copy(askDelete = show && it.canDelete) }

    override fun deleteHomework() {
        if (!viewModel.currentState.canDelete) return
        viewModel.track("ui2_homework_delete")
        // The dialog closes as the save flag rises, and this interactor is passed on to
        // deleteHomework.
        viewModel._uiState.update { it.copy(isSaving = true, askDelete = false) }
        viewModel.viewModelScope.launch { deleteHomework(viewModel, this@CheckHomeworkInterActorImpl) }
    }

    override fun openSheet(item: HomeWorkDetailItem?) = viewModel._uiState.update { it.copy(sheetFor = item) }

    override fun sheetStatus(status: HomeWorkStatus) {
        // Without an open sheet there is no row to update, so the call does nothing.
        val item = viewModel.currentState.sheetFor ?: return
        if (!viewModel.currentState.canMark) return
        viewModel.track("ui2_homework_sheet_status", status.name)
        // A pending remark write for this row is stale once the status changes.
        viewModel.remarkJobs.remove(item.homeWorkId)?.cancel()
        // Optimistic: the sheet updates at once; a failed write raises the error flag.
        viewModel._uiState.update { s ->
            s.copy(
                draft = s.draft - item.homeWorkId,
                sheetFor = item.copy(status = status),
            )
        }
        // The write takes the original item with the new status, while the sheet already shows the
        // copy.
        viewModel.viewModelScope.launch { viewModel.saveSheetStatus(item, status) }
    }

    override fun sheetRemark(text: String) {
        val item = viewModel.currentState.sheetFor ?: return
        if (!viewModel.currentState.canMark) return
        // The remark shows at once in the sheet and in the row, and stays laid over reloads until
        // it is saved.
        viewModel.pendingRemarks[item.homeWorkId] = text
        viewModel._uiState.update { s ->
            s.copy(sheetFor = item.copy(parentRemark = text), students = s.students.map {
                if (it.homeWorkId == item.homeWorkId) it.copy(parentRemark = text) else it
            })
        }
        // Cancel any pending write for this row so only the latest remark is written.
        viewModel.remarkJobs[item.homeWorkId]?.cancel()
        // The job is stored by homeWorkId so that the next remark or a status change can cancel
        // it.
        viewModel.remarkJobs[item.homeWorkId] = viewModel.viewModelScope.launch { viewModel.remarkAndSave(item) }
    }
}

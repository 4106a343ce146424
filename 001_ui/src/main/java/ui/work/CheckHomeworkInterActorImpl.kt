package ui.work

import androidx.lifecycle.viewModelScope
import data.localDb.enumPackage.HomeWorkStatus
import data.network.Status
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import repository.UserTask
import ui.homework.markHomeWork.model.HomeWorkDetailItem

/**
 * Screen actions for checking one homework. Every action edits state through the view model, and
 * every write goes through its repository.
 */
class CheckHomeworkInterActorImpl(private val viewModel: CheckHomeworkViewModel) :
    CheckHomeworkInterActor {

    override val navigator: Navigator = viewModel.navigator

    override fun tap(item: HomeWorkDetailItem) {
        // Taps are ignored while a save is running, so the draft cannot change under the snapshot
        // that save() is writing.
        if (!viewModel.currentState.canMark || viewModel.currentState.isSaving) return
        viewModel.engageTask(UserTask.CheckHomework)
        viewModel._uiState.update {
            it.copy(draft = HomeworkCheck.afterTap(item, it.draft), saved = false, saveFailed = null)
        }
    }

    override fun save() {
        val s = viewModel.currentState
        if (!s.canMark || s.isSaving) return
        val changes = HomeworkCheck.individual(s.students, s.draft)
        val rest = HomeworkCheck.restToMark(s.students, s.draft)
        // Nothing to write: there are no per-row changes and no rows waiting for a mark.
        if (changes.isEmpty() && rest == 0) return
        // Counts come from the same snapshot as the writes. This keeps the stored values matched
        // to what was sent.
        val counts = HomeworkCheck.counts(s.students, s.draft)
        // isSaving is set before the launch, so a second save() call returns early until this one
        // finishes.
        viewModel._uiState.update { it.copy(isSaving = true, saved = false) }
        viewModel.track("ui2_homework_check", "${changes.size}:${rest}")
        viewModel.taskSaving(UserTask.CheckHomework)
        viewModel.viewModelScope.launch {
            // Only a non-success result counts as a failure. singleOrNull() gives null for an
            // empty flow or one with several values, and that null is not counted, so saved can
            // still end up true.
            var failures = 0
            changes.forEach { (status, ids) ->
                val r = viewModel.repository.setIndividualHomeworkStatus(
                    status = status, ids = ids, type = viewModel.containerType, result = HashMap()
                ).singleOrNull()
                if (r?.status == Status.SUCCESS) viewModel.recordGrades(ids)
                if (r !== null && r.status != Status.SUCCESS) failures++
            }
            if (rest > 0) {
                // Rows waiting for a mark are grouped by their current mark, and each group is one
                // write. For example, three rows with mark A and two with mark B make two calls.
                HomeWorkStatus.WORK_ALL_DONE_BUT_NEED_MARK.toUpdateMark().forEach { mark ->
                    val ids = s.students.filter {
                        it.homeWorkStatus == HomeWorkStatus.WORK_ALL_DONE_BUT_NEED_MARK && it.mark == mark
                    }.map { it.homeWorkId }
                    if (ids.isNotEmpty()) {
                        val r = viewModel.repository.setHomeWorkMark(ids, mark).singleOrNull()
                        if (r?.status == Status.SUCCESS) viewModel.recordGrades(ids)
                        if (r !== null && r.status != Status.SUCCESS) failures++
                    }
                }
            }
            // The counts are stored even when some writes failed.
            viewModel.sharePref.setLastAttendanceValues(Json.encodeToString(counts))
            viewModel._uiState.update {
                it.copy(isSaving = false, saved = failures == 0, saveFailed = failures > 0)
            }
            // The reload runs after the state update, so the saved or failed flags are shown
            // before fresh data arrives.
            viewModel.requestDrain(UserTask.CheckHomework)
            viewModel.updateDone()
            viewModel.reload()
        }
    }

    override fun openStudent(studentId: Int) = navigateTo(AppScreens.StudentProfileScreen.route, studentId.toNavigationJson("id"))

    override fun setSortByName(byName: Boolean) {
        viewModel.sharePref.setSortStudentsByName(byName)
        viewModel._uiState.update {
            it.copy(sortByName = byName, students = viewModel.sorted(it.students, byName))
        }
    }

    override fun editHomework() {
        if (!viewModel.currentState.canMark) return
        viewModel.track("ui2_homework_edit")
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
        // The draft is dropped because the status applies to every student. Unlike save(), a null
        // result here counts as a failure.
        viewModel._uiState.update { it.copy(draft = emptyMap(), isSaving = true, saved = false, saveFailed = null) }
        viewModel.viewModelScope.launch {
            val result = viewModel.repository.setHomeWorkStatusForAllStudent(viewModel.containerId, status).singleOrNull()
            viewModel._uiState.update {
                it.copy(isSaving = false, saved = result?.status == Status.SUCCESS, saveFailed = result?.status != Status.SUCCESS)
            }
            viewModel.updateDone()
            viewModel.reload()
        }
    }

    /**
     * The dialog can only open when deletion is allowed.
     */
    override fun askDelete(show: Boolean) = viewModel._uiState.update { it.copy(askDelete = show && it.canDelete) }

    override fun deleteHomework() {
        if (!viewModel.currentState.canDelete) return
        viewModel.track("ui2_homework_delete")
        viewModel._uiState.update { it.copy(isSaving = true, askDelete = false) }
        viewModel.viewModelScope.launch {
            val result = viewModel.repository.deleteHomeworkOrTest(viewModel.containerId, viewModel.containerType).singleOrNull()
            viewModel._uiState.update {
                // deleted is set only on success. There is no reload after a delete.
                it.copy(isSaving = false, deleted = result?.status == Status.SUCCESS, askDelete = false)
            }
            viewModel.updateDone()
        }
    }

    override fun openSheet(item: HomeWorkDetailItem) = viewModel._uiState.update { it.copy(sheetFor = item) }

    override fun sheetStatus(status: HomeWorkStatus) {
        val item = viewModel.currentState.sheetFor ?: return
        if (!viewModel.currentState.canMark) return
        viewModel.track("ui2_homework_sheet_status", status.name)
        // A pending remark write for this row is stale once the status changes.
        viewModel.remarkJobs.remove(item.homeWorkId)?.cancel()
        // Optimistic: the sheet updates at once; a failed write is undone by reloading.
        viewModel._uiState.update { s ->
            s.copy(
                draft = s.draft - item.homeWorkId,
                sheetFor = item.copy(homeWorkStatus = status),
            )
        }
        viewModel.viewModelScope.launch {
            // A non-null value replaces the chosen status in the write.
            // WORK_ALL_DONE_BUT_NEED_MARK also sends the first WORK_ALL_DONE mark.
            val resolved = status.needsNumericMark()
            val result = if (resolved !== null) {
                val mark = if (status == HomeWorkStatus.WORK_ALL_DONE_BUT_NEED_MARK)
                    HomeWorkStatus.WORK_ALL_DONE.toUpdateMark().firstOrNull()
                else null
                viewModel.repository.setHomeWorkStatus(item.homeWorkId, resolved, mark, "").singleOrNull()
            } else {
                viewModel.repository.setHomeWorkStatus(item.homeWorkId, status, null, "").singleOrNull()
            }
            // The sheet is not rolled back locally; the reload below restores it.
            if (result?.status == Status.SUCCESS) viewModel.recordGrades(listOf(item.homeWorkId))
            // On failure, reload to restore the server state.
            if (result?.status != Status.SUCCESS) viewModel.reload()
        }
    }

    override fun sheetRemark(text: String) {
        val item = viewModel.currentState.sheetFor ?: return
        if (!viewModel.currentState.canMark) return
        // The remark shows at once in the sheet and in the row.
        viewModel.pendingRemarks[item.homeWorkId] = text
        viewModel._uiState.update { s ->
            s.copy(sheetFor = item.copy(remark = text), students = s.students.map {
                if (it.homeWorkId == item.homeWorkId) it.copy(remark = text) else it
            })
        }
        // Cancel any pending write for this row so only the latest remark is written.
        viewModel.remarkJobs[item.homeWorkId]?.cancel()
        // This is a 500 ms debounce: each keystroke restarts it, and only the remark typed last is
        // written.
        viewModel.remarkJobs[item.homeWorkId] = viewModel.viewModelScope.launch {
            delay(500)
            // The status and mark come from the sheet item as it was when this remark was typed. A
            // null status is written as WORKDONE.
            val status = item.homeWorkStatus ?: HomeWorkStatus.WORKDONE
            val result = viewModel.repository.setHomeWorkStatus(
                item.homeWorkId, status, item.mark, viewModel.pendingRemarks.remove(item.homeWorkId) ?: "",
            ).singleOrNull()
            if (result?.status == Status.SUCCESS) viewModel.recordGrades(listOf(item.homeWorkId))
        }
    }
}

package ui.work

import data.domain.model.HomeWork
import data.localDb.enumPackage.HomeWorkStatus
import data.network.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.UserTask
import ui.homework.markHomeWork.model.HomeWorkDetailItem

/**
 * Saves every changed row one by one, stopping at the first failure, then marks the
 * remaining rows as submitted. The outcome is tracked and written to the UI state.
 */
internal suspend fun CoroutineScope.saveChanges(
    vm: CheckHomeworkViewModel,
    state: CheckHomeworkUiState,
    changes: List<Pair<HomeWorkDetailItem, HomeWorkStatus>>,
    rest: Int,
    counts: Pair<Int, Int>
) {
    // Only rows saved successfully leave the draft, so a failed or unattempted row stays in it.
    var toSave = state.draft
    var failed = false
    for ((item, newStatus) in changes) {
        // Loading emissions are skipped; the first other result decides whether this row saved.
        val saved = vm.networkRepository.upsert(
            HomeWork(
                item.homeWorkId, item.homeWorkContainerId, item.batchId, item.studentId,
                item.batchStudentRelationId, item.date, newStatus, item.homeWorkInfo,
                item.staffRemark, item.parentRemark
            )
        ).first { it.status != Status.LOADING }
        when {
            saved.status == Status.SUCCESS -> {
                toSave = toSave - item.homeWorkId
                // A row newly marked as not submitted is reset separately.
                if (newStatus == HomeWorkStatus.NotSubmitted &&
                    item.status != HomeWorkStatus.NotSubmitted
                ) {
                    // Launched in the caller's scope so the reset doesn't hold up the remaining
                    // saves.
                    launch { saveHomework(vm, item) }
                }
            }
            else -> { failed = true; break }
        }
    }

    // The remaining rows are moved from assigned to submitted in one call.
    if (!failed && rest > 0) {
        // Skipped once any single save fails, so assigned rows keep their status.
        val every = vm.networkRepository.upsertMultipleHomeWorkStatus(
            vm.containerId,
            HomeWorkStatus.Submitted,
            HomeWorkStatus.Assigned
        ).first { it.status != Status.LOADING }
        failed = every.status != Status.SUCCESS
    }

    // The label reads "first:second", e.g. counts (3, 2) gives "3:2".
    vm.track(if (failed) "ui2_homework_check_failed" else "ui2_homework_check_done", "${counts.first}:${counts.second}")
    if (failed) vm.taskFailed(UserTask.CheckHomework)
    else vm.finishTask(
        UserTask.CheckHomework,
        changes.size + rest,
        state.students.size,
        "h${vm.containerId}"
    )
    // On failure savedCounts is cleared to null.
    vm._uiState.update {
        it.copy(
            draft = toSave,
            isSaving = false,
            saveFailed = failed,
            lastSave = if (failed) null else counts
        )
    }
}

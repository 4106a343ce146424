package ui.work

import data.domain.model.ClassWork
import data.domain.model.HomeWorkContainer
import data.network.HomeWorkContainerUpsertData
import data.network.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import ui.home.model.BatchToday
import utils.adminData
import utils.staffData

/**
 * Per-batch save loop: writes the same models (HomeWorkContainer / ClassWork) to each
 * selected batch, one batch at a time, then fans the work out to that batch's students.
 */
internal suspend fun CoroutineScope.writeWorkBatches(batches: List<BatchToday>, state: GiveWorkUiState, viewModel: GiveWorkViewModel, single: Boolean, audience: HomeworkAudience, due: LocalDate?) {
    var partStudentIds: List<Int> = emptyList()
    // Ids of batches whose save succeeded, in order. Failed and unreached batches are left out, so
    // they stay selected.
    val done = mutableListOf<Int>()
    // Batches are saved one at a time. Each save must succeed before the next batch is tried.
    for (b in batches) {
        val ok = when (state.kind) {
            WorkKind.Homework -> {
                val r = viewModel.networkRepository.upsert(
                    HomeWorkContainer(
                        homeWorkContainerId = null,
                        batchId = b.batchId,
                        date = state.workDate,
                        homeWorkInfo = state.text.trim(),
                        attachmentFileIds = state.uploadedFiles,
                        lastModified = Clock.System.now().epochSeconds,
                        dueDate = due,
                        subjectId = if (single) state.subjectId else null,
                        sectionId = (audience as? HomeworkAudience.Section)?.sectionId,
                        // Explicit relation ids for "Chosen students".
                        batchStudentRelationIds = if (audience == HomeworkAudience.Chosen) {
                            state.chosenRelationIds.toList()
                        } else emptyList(),
                    ),
                ).first(isNotLoadingHomeWork)
                // Student fan-out list: whole batch -> empty (the whole set goes to the
                // worker); Section / Chosen -> the distinct students of the saved rows.
                partStudentIds = when (audience) {
                    HomeworkAudience.WholeBatch -> emptyList()
                    else -> (r.data as? HomeWorkContainerUpsertData)?.homeWorks?.map { it.studentId }?.distinct() ?: emptyList()
                }
                r.status == Status.SUCCESS
            }
            WorkKind.Classwork -> {
                val staff = viewModel.sharePref.currentUser.staffData
                // Teacher name comes from the staff record, then the admin record, and is an empty
                // string if neither has one.
                val teacher = staff?.name ?: viewModel.sharePref.currentUser.adminData?.name ?: ""
                val r = viewModel.networkRepository.upsert(
                    ClassWork(
                        classWorkId = null,
                        batchId = b.batchId, date = state.workDate,
                        classWorkInfo = state.text.trim(), staffName = teacher,
                        attachmentFileIds = state.uploadedFiles,
                        lastModified = 0L,
                        subjectId = if (single) state.subjectId else null,
                    ),
                ).first(isNotLoadingUpsert)
                r.status == Status.SUCCESS
            }
        }
        // Earlier batches are not rolled back on failure.
        if (!ok) break // stop at the first failure: what's written stays
        done += b.batchId

        // Per-student fan-out: classwork always, whole-batch homework always, and a
        // narrower homework audience only when it matched some students.
        val fanIds = partStudentIds
        if (state.kind == WorkKind.Classwork || audience == HomeworkAudience.WholeBatch || fanIds.isNotEmpty()) {
            // Runs in the caller's scope, so the next batch's save does not wait for this fan-out.
            launch { WriteWorkCoroutine(state, viewModel, b, fanIds)() }
        }
    }
    // For example, with 3 batches and a failure on the second, done is [b1], the event is "1/3"
    // and the save counts as failed.
    val allDone = done.size == batches.size
    viewModel.track(if (allDone) "ui2_work_save_done" else "ui2_work_save_failed",
        "${done.size}/${batches.size}")
    // This accumulates across rounds until one round fully succeeds, so the proof uses the first
    // batch ever given.
    viewModel.batchesGiven += done
    if (allDone) {
        // Everything written: clear the remembered draft.
        viewModel.keepDraft("")
        // Mark the task done; the proof keys on the first given batch and today.
        viewModel.finishTask(viewModel.taskOf(state.kind),
                done = viewModel.batchesGiven.size,
                ref = viewModel.batchesGiven.firstOrNull()?.let { "b$it:${state.today}" })
        viewModel.batchesGiven = mutableListOf() // this give-round is complete
    } else viewModel.taskFailed(viewModel.taskOf(state.kind))

    // Drop the completed batches from the queue; a full save also feeds the review.
    viewModel.updateState {
        // After a full save the selection keeps only ids that were not in this run.
        val remaining = it.selectedBatchIds - done.toSet()
        it.copy(
            selectedBatchIds = remaining,
            isSaving = false,
            saveFailed = !allDone,
            saved = if (allDone) SavedWork(state.kind, batches.map { b -> b.name }, batches.sumOf { b -> b.students }, due) else null,
        )
    }
}

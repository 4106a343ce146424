package ui.enrol

import data.domain.model.FeeCategory
import data.domain.useCaseModel.BatchListItem
import data.localDb.entity.SectionEntity
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import ui.fee.feeList.AddFeeCategoryDialogUiState
import ui.student.repository.model.FeeItemForAssignBatchScreen
import utils.newLocalDate

/**
 * The move-students flow's state, shown as a wizard:
 *
 *  - picking the student(s) and the destination batch ([students]/[picked]/[targetId]);
 *  - the destination's section, dates and fees ([sections], [lastDay], [joinDate], [feeView]);
 *  - saving and the result ([isSaving], [result]).
 */
data class MoveUiState(
    /** The batch the move starts from. */
    val fromBatchId: Int,
    /** `null` = bulk (pick students from [fromBatchId]); non-null = one student. */
    val onlyRelationId: Int? = null,
    /** The from-batch display name. */
    val fromName: String = "",

    /** The wizard step; starts at 1. */
    val step: Int = 1,

    /** The source student rows to list. */
    val students: List<MoveStudent> = emptyList(),
    /** The picked student ids. */
    val picked: Set<Int> = emptySet(),
    /** The destination-batch options. */
    val targets: List<BatchListItem> = emptyList(),
    val targetId: Int? = null,

    /** The destination batch's sections. */
    val sections: List<SectionEntity> = emptyList(),
    val sectionId: Int? = null,
    /** The last day of the from-batch membership; defaults to yesterday. */
    val lastDay: LocalDate = newLocalDate().minusDay(),
    /** When the student joins the destination batch; defaults to today. */
    val joinDate: LocalDate = newLocalDate(),
    /** True once the user has picked [lastDay] manually. */
    val lastDayTouched: Boolean = false,

    /** The destination fee rows the user edits. */
    val feeItems: List<FeeItemForAssignBatchScreen> = emptyList(),
    /** The destination-batch fee categories for the add/edit dialog. */
    val feeCategories: List<FeeCategory> = emptyList(),
    /** The enabled rate types; defaults to all of them. */
    val enabledFeeTypes: Set<FeeType> = FeeType.entries.toSet(),
    /** The fee validation error, or null. */
    val feeError: Int? = null,
    /** Index in [feeItems] of a fee row pending delete confirmation. */
    val deleteFeeIndex: Int? = null,
    /** The installment pending delete confirmation, or null. */
    val deleteInstallment: Pair<Int, Int>? = null,
    /** The open add/edit fee-category dialog (null = closed). */
    val addFeeCategoryDialog: AddFeeCategoryDialogUiState? = null,

    /** True when the destination-batch fees may be edited. */
    val canEditFees: Boolean = true,

    val canClose: Boolean = false,

    /** A problem with the move computed by the view model (see [MoveProblem]). */
    val problem: MoveProblem? = null,
    /** True while saving. */
    val isSaving: Boolean = false,
    /** The outcome of the move; non-null once it is done. */
    val result: MoveResult? = null,
    /** True once the screen should close. */
    val closed: Boolean = false,
    /** True while the data is loading. */
    val loading: Boolean = true,
) {
    /** Destination batch name (from [targets]), or empty. */
    val targetName: String get() = targets.firstOrNull { it.batchId == targetId }?.batchName.orEmpty()

    // ── derived ────────────────────────────────────────────────────────────────

    /** True for a single-student move. */
    val single: Boolean get() = onlyRelationId != null

    /** The one source student in single mode, else null. */
    val one: MoveStudent? get() = students.firstOrNull()?.takeIf { single }

    /** Destination targets; in single mode, the student's current batches are hidden. */
    val shownTargets: List<BatchListItem>
        get() {
            // Reading `one` into a local lets it smart-cast to non-null, which a custom-getter
            // property does not allow. It is null in bulk mode, and also in single mode while
            // [students] is still empty, so in both cases every target is shown.
            val batch = one
            // Only single mode drops the batches the student already belongs to. For example, with
            // `inBatches` = {3, 7} and targets 3, 5 and 7, only batch 5 is offered. In bulk mode
            // nothing is hidden, because each picked student can belong to different batches.
            // There, students already in the chosen target are split out by [notMoved] and are not
            // moved.
            return if (batch != null) targets.filter { it.batchId !in batch.inBatches } else targets
        }

    /** The chosen source students, in student order. */
    val chosen: List<MoveStudent> get() = students.filter { it.studentId in picked }

    /** Chosen students that will move (not already a member of the target). */
    val moving: List<MoveStudent> get() = chosen.filter { targetId == null || targetId !in it.inBatches }

    /** Chosen students already in the target — skipped (counted, not moved). */
    val notMoved: List<MoveStudent> get() = chosen.filter { targetId != null && targetId in it.inBatches }

    /** True when [joinDate] is on or before [lastDay], i.e. the two memberships overlap. */
    val overlaps: Boolean get() = joinDate <= lastDay

    /** Moving students whose join date is after [lastDay]. */
    val joinedAfterLastDay: List<MoveStudent> get() = moving.filter { it.row.joinDate > lastDay }

    /** The destination fees as shown by the fee block. */
    val feeView: FeeItemsView
        get() = FeeItemsView(
            items = feeItems,
            categories = feeCategories,
            enabledTypes = enabledFeeTypes,
            feeError = feeError,
            deleteFeeIndex = deleteFeeIndex,
            deleteInstallment = deleteInstallment,
            addFeeCategoryDialog = addFeeCategoryDialog,
        )
}

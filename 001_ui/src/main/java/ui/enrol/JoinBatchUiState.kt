package ui.enrol

import data.domain.model.FeeCategory
import data.domain.useCaseModel.BatchListItem
import data.domain.useCaseModel.BatchUsualFee
import data.localDb.entity.SectionEntity
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import ui.fee.feeList.AddFeeCategoryDialogUiState
import ui.student.repository.model.FeeItemForAssignBatchScreen
import utils.newLocalDate

/**
 * UI state of the join-batch form.
 */
data class JoinBatchUiState(
    val studentId: Int,
    val relationId: Int? = null,
    val studentName: String = "",

    val batches: List<BatchListItem> = emptyList(),
    /** Index of the selected batch in [batches] (not an id). */
    val batchIndex: Int = -1,
    /** Whether the batch field shows an error. */
    val batchError: Boolean = false,
    val sections: List<SectionEntity> = emptyList(),
    val sectionId: Int? = null,

    val joinDate: LocalDate = newLocalDate(),
    /** End date of the join, if any. */
    val endDate: LocalDate? = null,

    val feeItems: List<FeeItemForAssignBatchScreen> = emptyList(),
    val feeCategories: List<FeeCategory> = emptyList(),
    val enabledFeeTypes: Set<FeeType> = FeeType.entries.toSet(),
    val feeError: Int? = null,

    /** Batch at screen entry. */
    val originalBatchId: Int? = null,
    /** Amounts already paid, by fee. */
    val paidByFee: Map<Int, Double> = emptyMap(),
    /** Date up to which each fee is already paid. */
    val paidTillByFee: Map<Int, LocalDate> = emptyMap(),
    val studyingIn: Set<Int> = emptySet(),

    /** Whether fees can be edited. */
    val canEditFees: Boolean = true,

    /** Whether the batch-change warning dialog is shown. */
    val showBatchChangeWarning: Boolean = false,
    /** Dialog "already in this batch". */
    val showAlreadyHere: Boolean = false,

    /** Dialog to confirm removing a fee (index to remove). */
    val deleteFeeIndex: Int? = null,
    /** Dialog to delete an installment: (index of the fee, index of the installment). */
    val deleteInstallment: Pair<Int, Int>? = null,

    val isSaving: Boolean = false,

    /** In-form "add fee category" dialog state, or null when hidden. */
    val addFeeCategoryDialog: AddFeeCategoryDialogUiState? = null,

    /** Enrolment (new admission) mode. */
    val newAdmission: Boolean = false,

    /** Dialog to confirm leaving at least one of the current batches without a new one. */
    val askLeaveNoBatch: Boolean = false,

    /** Result of changes already committed, or null. */
    val joined: JoinedResult? = null,

    val studyingRelation: Map<Int, Int> = emptyMap(),

    /** Usual fees of other batches. */
    val usualOthers: List<BatchUsualFee> = emptyList(),

    /** Snapshot of the fee items to restore, or null when there is none. */
    val prefilled: List<FeeItemForAssignBatchScreen>? = null
) {
    /** Selected batch id (null if none). */
    val batchId: Int? get() = batches.getOrNull(batchIndex)?.batchId
}

package ui.student.profile

import data.domain.model.FitnessTest
import kotlinx.datetime.LocalDate
import ui.student.repository.model.BatchDetails

/**
 * today defaults to the epoch start, so until it is set, any batch with a later end date counts as
 * current.
 */
data class StudentProfileUiState(
    val isLoading: Boolean = true,
    val student: Student? = null,
    /** Every pack the student is on, including ones whose end date has passed;
     *  [currentBatches] excludes those. */
    val batchList: List<BatchDetails> = emptyList(),
    val testHistory: List<FitnessTest> = emptyList(),
    val categories: List<String> = emptyList(),
    val practices: List<Practice> = emptyList(),
    val selectedMonth: Int = 0,
    val selectedYear: Int = 2026,
    val attendanceRate: Int = 0,
    val attendanceDays: List<Triple<Int, Int, ui.student.repository.model.AttendanceType>> = emptyList(),
    val adminNotes: String = "",
    /** Whether the duplicate-enrolment hint is shown. */
    val duplicateNoticeEnabled: Boolean = true,
    /** Current date used for end-date comparisons. */
    val today: LocalDate = LocalDate(1970, 1, 1),
    val showFitnessTestDialog: Boolean = false,
    val editingFitnessTest: FitnessTest? = null,
)

/** Soft duplicate-enrolment hint; empty when the notice is disabled. */
val StudentProfileUiState.duplicateGroups: List<DuplicateGroup>
    get() {
        /**
         * When the notice is disabled, the rules never run.
         */
        if (!duplicateNoticeEnabled) return emptyList()
        /**
         * The getter caches nothing, so the groups are recomputed on every read.
         */
        return DuplicateEnrolmentRules.groups(batchList, attendanceDays, today)
    }

/** batchList minus entries whose end date is today or earlier. */
val StudentProfileUiState.currentBatches: List<BatchDetails>
    get() = batchList.filter { it.endDate == null || it.endDate > today }

/**
 * Sums over all of batchList, ended batches included, and adds zero or negative totals as they
 * are. For example, 500 and -100 give 400. An empty list gives 0.0.
 */
val StudentProfileUiState.owes: Double
    get() = batchList.fold(0.0) { acc, it -> acc + it.payableTotal }

/**
 * Also covers ended batches; an empty list gives 0.0.
 */
val StudentProfileUiState.lateFee: Double
    get() = batchList.fold(0.0) { acc, it -> acc + it.totalLateFee }

/** The batch with the largest positive payable total, or null if none is owed. */
val StudentProfileUiState.collectFor: BatchDetails?
    get() = batchList
        .filter { it.payableTotal > 0 }
        .maxByOrNull { it.payableTotal }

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

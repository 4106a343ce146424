/*
 * Holds everything one student's batch screen shows: batch details, the student, fee receipts, a
 * month's attendance, dialog and loading flags, and permission flags. Every field has a default,
 * so an empty instance is valid before any data arrives.
 */
package ui.student.profile

import data.domain.model.Attendance
import data.domain.model.Student
import kotlinx.datetime.LocalDate
import ui.collectedFees.model.FeeReceiptItem
import ui.student.repository.model.BatchDetails
import utils.newLocalDate

/**
 * The attendanceMonth default is evaluated on each construction that omits it. All permission
 * flags start false.
 */
data class StudentBatchUiState(
    val batchDetails: BatchDetails? = null,
    val student: Student? = null,
    val collectedFeeList: List<FeeReceiptItem> = emptyList(),
    val attendanceMonth: LocalDate = newLocalDate(),
    val attendances: List<Attendance> = emptyList(),
    val deleteFeeReceiptId: Int? = null,
    val isFinishDateDialog: Boolean = false,
    val isDeleteDialog: Boolean = false,
    val isGeneratingDoc: Boolean = false,
    val isLoading: Boolean = false,
    val removed: Boolean = false,
    // Permission flags
    val canEditFees: Boolean = false,
    val canDeleteFees: Boolean = false,
    val canEditEnrolment: Boolean = false,
    val canMove: Boolean = false
)

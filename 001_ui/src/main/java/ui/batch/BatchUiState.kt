/*
 * Holds all the state the batch screen shows in one immutable data class: batch details,
 * permission and visibility flags, counts, fee totals, attendance and profit-loss chart data,
 * timetable lists and the delete and close confirmation flags. Every property has a default, so a
 * no-argument instance is a complete starting state. In that state, lists and maps are empty,
 * counts and amounts are zero, most flags are false and the nullable objects are null. To change
 * the state, the generated copy function builds a new instance with the named properties replaced
 * and all others carried over.
 */
package ui.batch

import data.domain.model.Batch
import data.domain.model.BatchSubjectAssignment
import data.domain.model.FeatureConfig
import data.domain.model.PeriodDefinition
import data.domain.model.PermissionHolder
import data.domain.model.TimetableSlot
import data.domain.useCaseModel.AttendanceChartModel
import data.domain.useCaseModel.BatchDeleteImpact
import data.domain.useCaseModel.BatchDisplayCollectedFeeSummeryModel
import data.domain.useCaseModel.BatchDisplaySummeryModel
import data.domain.useCaseModel.BatchFeePlanLine
import data.domain.useCaseModel.ProfitLossDailySummary
import data.domain.useCaseModel.StaffListItem
import ui.attendance.tab.BatchDay
import ui.batch.model.AttendanceMonthlySummary
import ui.student.repository.model.StudentSearchItem
import utils.DateFormat
import utils.getStringFromDate
import utils.newLocalDate

/**
 * The two month properties default to the current date formatted with DateFormat.MM_YYYY_SQL. That
 * default is computed only when an instance is built without them. Because copy passes the
 * existing values, a chosen month is kept through later updates and is not reset to today.
 * closeStopFees is the only Boolean that defaults to true; every other flag starts false.
 * staffCount is held as a String and starts empty rather than zero.
 */
data class BatchUiState(
    val isAdmin: Boolean = false,
    val featureConfig: FeatureConfig = FeatureConfig(),
    val batch: Batch? = null,
    // Class work and homework counts
    val classWorkCount: Int = 0,
    val homeWorkCount: Int = 0,
    // Permissions (staff level)
    val staffPermission: PermissionHolder = PermissionHolder(),
    val batchDisplaySummeryModel: BatchDisplaySummeryModel =
        BatchDisplaySummeryModel(),

    // Staff list
    val staffList: List<StaffListItem> = emptyList(),

    val attendanceEntries: List<AttendanceChartModel> = emptyList(),

    val monthlyProfitLossData: List<ProfitLossDailySummary> = emptyList(),

    val monthlySummeryModel: BatchDisplayCollectedFeeSummeryModel =
        BatchDisplayCollectedFeeSummeryModel(),

    val attendanceChartMonth: String = getStringFromDate(
        newLocalDate(),
        DateFormat.MM_YYYY_SQL
    ),

    val monthlySummeryMonth: String = getStringFromDate(
        newLocalDate(),
        DateFormat.MM_YYYY_SQL
    ),

    // Student counts
    val activeStudentCount: Int = 0,
    val closeStudentCount: Int = 0,

    // Fee potential (monthly)
    val monthlyFeePotential: Double = 0.0,
    // Pending monthly dues (batch-wide)
    val dueActiveFeeAmount: Double = 0.0,   // only active students
    val dueCloseFeeAmount: Double = 0.0,    // only closed students

    // Staff info (for UI cards)
    val staffCount: String = "",

    // Delete confirmation flow
    val isDeleteBatch: Boolean = false,

    val askClose: Boolean = false,
    val closeStopFees: Boolean = true,
    val canStopFees: Boolean = false,

    // Impact preview
    val deleteImpact: BatchDeleteImpact? = null,

    val isLoading: Boolean = false,

    val today: BatchDay? = null,

    val students: List<StudentSearchItem> = emptyList(),

        // Owner controls (visibility and action scopes)
    val showFees: Boolean = false,
    val showAttendance: Boolean = false,
    val showStudents: Boolean = false,
    val showStaff: Boolean = false,
    val showHomework: Boolean = false,
    val showClasswork: Boolean = false,
    val canMark: Boolean = false,
    val canCollect: Boolean = false,
    val canGiveWork: Boolean = false,
        // edit and delete are separate scopes
    val canEdit: Boolean = false,
    val canDelete: Boolean = false,
    val canAddStudent: Boolean = false,
    val canTimetable: Boolean = false,

    val periods: List<PeriodDefinition> = emptyList(),
    val slots: List<TimetableSlot> = emptyList(),
    val subjects: Map<Int, String> = emptyMap(),
    val teachers: Map<Int, String> = emptyMap(),
    val assignments: List<BatchSubjectAssignment> = emptyList(),
    val feePlan: List<BatchFeePlanLine> = emptyList(),
    // -- ATTENDANCE BATCH DAY MARKING -------
    val monthMarks: List<AttendanceMonthlySummary> = emptyList(),
    val timetableOn: Boolean = false,
    val download: AttendanceDownload? = null,
)

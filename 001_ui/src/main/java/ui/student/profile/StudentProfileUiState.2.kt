/*
 * Holds the immutable state of a student profile screen, covering the student's batches, fees,
 * attendance, exams, homework, notes, fitness tests, awards and a duplicate-enrolment notice,
 * together with dialog, progress and permission flags. New states are made by copying the previous
 * one with changed fields. Extension properties derive totals and filtered lists from batchList,
 * comparing dates against the state's own today field rather than reading the clock again.
 */
package ui.student.profile

import data.domain.model.Attendance
import data.domain.model.CustomFieldDef
import data.domain.model.FitnessTest
import data.domain.model.Student
import data.domain.model.StudentNote
import data.domain.useCaseModel.CollectedFee
import data.domain.useCaseModel.ExamStudentListItem
import data.domain.useCaseModel.HomeWorkModel
import data.domain.useCaseModel.StudentNoteItem
import data.domain.useCaseModel.StudentProfileExamModel
import data.domain.useCaseModel.StudentProfileHomeworkModel
import data.network.dto.AwardBadgeDto
import data.network.dto.StudentAwardsDto
import ui.collectedFees.model.FeeReceiptItem
import ui.student.repository.model.BatchDetails
import utils.DateFormat
import utils.getStringFromDate
import utils.newLocalDate

/**
 * Defaults such as today, joiningDate, finishDate and attendanceMonth are computed from the
 * current date when an instance is built without them; copy() keeps the earlier values, so a
 * long-lived state keeps the day it was first built. attendanceMonth is pinned to the first of the
 * month, so a default built on the 17th of a month gives day 1 of that month. Unlike the other
 * feature flags, which default to false, duplicateNoticeEnabled defaults to true.
 */
data class StudentProfileUiState(
    val student: Student? = null,
    val onAppByServer: Boolean = false,
    val examList: List<ExamStudentListItem> = emptyList(),
    val homeWork: List<HomeWorkModel> = emptyList(),
    val collectedFee: List<CollectedFee> = emptyList(),
    val batchList: List<BatchDetails> = emptyList(),
    val joiningDate: String = getStringFromDate(newLocalDate(), DateFormat.DD_MM_YYYY),
    val finishDate: String = getStringFromDate(newLocalDate(), DateFormat.DD_MM_YYYY),
    val assignedBatchDialog: Boolean = false,
    val deleteDialogConfirm: Boolean = false,
    val saveRecordsOffer: Boolean = false,
    val savingRecords: Boolean = false,
    val recordsSaved: Boolean = false,
    val batchIndex: Int = 0,
    val homeWorkCount: String = "",
    val examCount: String = "",
    val studentReportDialog: Boolean = false,
    val isGeneratingDoc: Boolean = false,

    val isLoading: Boolean = false,

    // student finish date
    val studentFinishDate: String? = null,

    // registration form
    val showRegistrationFormDialog: Boolean = false,

    // fitness tests
    val fitnessTests: List<FitnessTest> = emptyList(),
    val addEditFitnessTest: FitnessTest? = null,
    val showDeleteFitnessTestDialog: Boolean = false,
    val deleteFitnessTestId: Int? = null,
    val canEditFitnessTest: Boolean = false,
    val fitnessTestEnabled: Boolean = false,

    // custom fields
    val customFieldDefs: List<CustomFieldDef> = emptyList(),

    // student notes
    val studentNotes: List<StudentNoteItem> = emptyList(),
    val studentNotesEnabled: Boolean = false,
    val canEditStudentNotes: Boolean = false,
    val canDeleteStudentNotes: Boolean = false,
    /** Note being edited, if any. */
    val editingNote: StudentNote? = null,
    /** Text of the note being edited. */
    val editingNoteText: String = "",
    val isSavingNote: Boolean = false,
    val deleteNoteId: Int? = null,

    // awards / points / badges
    val awardsEnabled: Boolean = false,
    val awards: StudentAwardsDto? = null,
    val canGiveAwards: Boolean = false,
    val showGiveAward: Boolean = false,
    val giveBadges: List<AwardBadgeDto>? = null,
    val isGivingAward: Boolean = false,

    /** Fee receipts collected from this student. */
    val receipts: List<FeeReceiptItem> = emptyList(),
    val month: Triple<Int, Int, Int> = Triple(0, 0, 0),
    val today: kotlinx.datetime.LocalDate = newLocalDate(),
    val showFees: Boolean = false,
    val showAttendance: Boolean = false,
    val canCollect: Boolean = false,
    val canEdit: Boolean = false,
    val canEditFees: Boolean = false,
    val canDeleteFees: Boolean = false,
    val deleteReceiptId: Int? = null,
    val canDelete: Boolean = false,
    val batchInfo: Map<Int, data.domain.model.Batch> = emptyMap(),

    val attendanceRelationId: Int? = null,
    /** First day of the month shown in the attendance sheet. */
    val attendanceMonth: kotlinx.datetime.LocalDate =
        newLocalDate().let { kotlinx.datetime.LocalDate(it.year, it.month, 1) },
    val attendanceMarks: List<Attendance> = emptyList(),
    val attendanceHistory: List<Attendance> = emptyList(),
    val exams: List<StudentProfileExamModel> = emptyList(),
    val homework: List<StudentProfileHomeworkModel> = emptyList(),
    val homeworkDraft: ui.student.work.HomeworkDraft? = null,
    val canGiveHomework: Boolean = false,
    val canDeleteHomework: Boolean = false,

    val instituteCode: String = "",

    // duplicate student notice
    val duplicateNoticeEnabled: Boolean = true,
    val attendanceDays: Map<Int, Int> = emptyMap(),
    val duplicateBatchId: Int? = null,
    val mergeRemoveId: Int? = null,
    val duplicateBusy: Boolean = false,
    /** Duplicate issues the user dismissed. */
    val ignoredIssues: Set<String> = emptySet(),
)

/** Soft duplicate-enrolment hint; empty when the notice is disabled. */
internal val StudentProfileUiState.duplicateGroups: List<DuplicateGroup>
    get() {
        // When the notice is disabled, the rules are never evaluated and the empty list is
        // returned at once.
        if (!duplicateNoticeEnabled) return emptyList()
        // Passes the stored today rather than a fresh date, so grouping agrees with currentBatches
        // for the same state. ignoredIssues is not applied here.
        return DuplicateEnrolmentRules.groups(batchList, attendanceDays, today)
    }

/** batchList minus entries whose end date is today or earlier. */
internal val StudentProfileUiState.currentBatches: List<BatchDetails>
    get() = batchList.filter { it.endDate == null || it.endDate > today }

/**
 * Sums payableTotal over every batch in batchList, including ended ones that currentBatches would
 * drop, with no sign filter; batches owing 300.0 and 200.0 give 500.0, and an empty list gives
 * 0.0.
 */
internal val StudentProfileUiState.owes: Double
    get() = batchList.fold(0.0) { acc, it -> acc + it.payableTotal }

/**
 * Totals totalLateFee across all of batchList in the same way as owes, starting from 0.0, so an
 * empty list yields 0.0.
 */
internal val StudentProfileUiState.lateFee: Double
    get() = batchList.fold(0.0) { acc, it -> acc + it.totalLateFee }

/** The batch with the largest positive payable total, or null if none is owed. */
internal val StudentProfileUiState.collectFor: BatchDetails?
    get() = batchList
        .filter { it.payableTotal > 0 }
        .maxByOrNull { it.payableTotal }

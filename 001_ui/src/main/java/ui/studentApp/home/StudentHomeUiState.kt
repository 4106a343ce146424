/*
 * Holds everything the student home screen shows, as one data class whose fields are all read-only
 * and mostly defaulted, so a new screen can start from a bare constructor call. Updates are made
 * by copying with changed fields. Computed getters turn feature flags and loaded data into the
 * visible tab list and display labels, and recompute on each access, so they always match the
 * current fields.
 */
package ui.studentApp.home

import data.domain.model.Attendance
import data.domain.useCaseModel.StudentProfileExamModel
import data.domain.useCaseModel.UpcomingExamItem
import data.network.dto.MyCourseDto
import data.network.dto.QuizListDto
import data.network.dto.StudentAwardsDto
import data.network.dto.SyncProgressInfo
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn
import ui.student.repository.model.BatchDetails
import utils.DateFormat
import utils.StudentProfile
import utils.User
import utils.getStringFromDate

/**
 * Defaults are evaluated only when a field is omitted from the constructor, so attendanceMonth
 * takes today's month in the device time zone at creation, while copy() carries the stored month
 * forward unchanged.
 */
data class StudentHomeUiState(
    val studentProfile: StudentProfile? = null,
    val batchStudentItems: List<BatchDetails> = emptyList(),
    val attendances: List<Attendance> = emptyList(),
    val attendanceMonth: String = getStringFromDate(
        Clock.System.todayIn(TimeZone.currentSystemDefault()),
        DateFormat.MM_YYYY_SQL
    ),
    val attendanceBatchStudentItem: BatchDetails? = null,
    val showAccountSheet: Boolean = false,
    val availableUsers: List<User> = emptyList(),
    val isLoading: Boolean = false,
    val error: String = "",
    val unreadAnnouncementCount: Int = 0,
    val unreadChatCount: Int = 0,
    val syncProgress: SyncProgressInfo? = null,
    val showAppUpdateDialog: Boolean = false,
    val minimumVersion: Int = 0,
    val latestVersion: Int = 0,
    val whatsNew: String = "",
    val unseenWhatsNewVersion: String? = null,
    val onlinePaymentEnabled: Boolean = false,
    val onlineTeachingEnabled: Boolean = false,
    val timetableEnabled: Boolean = false,
    val productStoreEnabled: Boolean = false,
    val photoGalleryEnabled: Boolean = false,
    val examsEnabled: Boolean = true,
    val homeworkEnabled: Boolean = true,
    val classworkEnabled: Boolean = true,
    val fitnessTestEnabled: Boolean = false,
    val leaveManagementEnabled: Boolean = true,
    val instituteCalendarEnabled: Boolean = false,
    val studyMaterialEnabled: Boolean = false,
    val suggestionBoxEnabled: Boolean = false,
    val attendanceRewardsEnabled: Boolean = true,
    val awardsEnabled: Boolean = true,
    val doubtsEnabled: Boolean = true,
    val coursesEnabled: Boolean = false,
    val smartNoticesEnabled: Boolean = true,
    val awards: StudentAwardsDto? = null,
    val continueCourse: MyCourseDto? = null,
    val quizzes: QuizListDto? = null,
    val quizzesUnavailable: Boolean = false,
    val attendanceRewards: AttendanceRewards = AttendanceRewards(),
    val isSharingCertificate: Boolean = false,
    val chatEnabled: Boolean = true,
    val payingBatchId: Int? = null,
    val manualPaymentEnabled: Boolean = false,
    val hasManualPaymentSetup: Boolean = false,
    val onlinePaymentBearerType: String = "admin",
    val payOptionsBatch: BatchDetails? = null,
    val showLogoutConfirmation: Boolean = false,
    val selectedTab: StudentTab = StudentTab.Today,
    val exam: ExamHighlight? = null,
    val celebrations: List<Celebration> = emptyList(),
    val viewer: StudentViewer? = null,
    val rememberedAttendance: Boolean = false,
    val rememberedQuizzes: Boolean = false,
    val exams: List<StudentProfileExamModel> = emptyList(),
    val upcomingExams: List<UpcomingExamItem> = emptyList(),
    val pendingHomework: Int = 0,
    val showEverything: Boolean = false,
    val progressSection: Int = 0,
    val showStory: Boolean = false,
    val isSharingStory: Boolean = false,
    val offline: Boolean = false,
) {
    // A null viewer yields false here, just like any non-parent viewer.
    val isParent: Boolean get() = viewer == StudentViewer.Parent

    // The quiz check is true only when a quiz list exists and has at least one entry, so a null
    // quizzes object, or a null or empty inner list, does not enable the tab by itself.
    val learnEnabled: Boolean get() =
        homeworkEnabled || classworkEnabled || studyMaterialEnabled || rememberedQuizzes ||
            !quizzes?.quizzes.isNullOrEmpty()

    // Missing awards count as zero, and exams add to progress only while examsEnabled is true, so
    // loaded exams under a disabled flag do not show the tab.
    val hasProgress: Boolean get() =
        attendanceRewards.hasHistory || rememberedAttendance ||
            (awards?.total ?: 0) > 0 || (examsEnabled && exams.isNotEmpty())

    // Today, Fees and Me are always present, in fixed order, with Progress and Learn added only
    // when their checks pass; with hasProgress false and learnEnabled true the result is Today,
    // Learn, Fees, Me.
    val tabs: List<StudentTab> get() = buildList {
        add(StudentTab.Today)
        if (hasProgress) add(StudentTab.Progress)
        if (learnEnabled) add(StudentTab.Learn)
        add(StudentTab.Fees)
        add(StudentTab.Me)
    }

    // Earliest join date across all batches
    val memberSince: LocalDate? get() = batchStudentItems.minOfOrNull { it.joinDate }

    // Returns null when no perfect month is recorded; otherwise the month name is lowercased with
    // its first letter capitalised, so MARCH becomes March, followed by a space and the year.
    val lastPerfectMonthLabel: String? get() = attendanceRewards.lastPerfectMonth?.run {
        "${month.name.lowercase().replaceFirstChar { it.uppercase() }} $year"
    }

    // Uses the same month-and-year formatting as lastPerfectMonthLabel, applied to
    // certificateMonth, and is likewise null when that month is absent.
    val certificateMonthLabel: String? get() = attendanceRewards.certificateMonth?.run {
        "${month.name.lowercase().replaceFirstChar { it.uppercase() }} $year"
    }
}

package data.domain.model

import data.localDb.enumPackage.FeeType
import kotlinx.serialization.Serializable
import utils.documentHelper.DocumentStyle
import utils.documentHelper.ReceiptStyle

/**
 * Per-institution feature switches and settings. When encoded, a field that equals its
 * default is skipped unless the format asks for defaults.
 */
@Serializable
data class FeatureConfig(
    /** Which [FeeType]s are enabled. Defaults to all of them. */
    val enabledFeeTypes: Set<FeeType> = FeeType.entries.toSet(),
    /** Homework. On by default. */
    val homeworkEnabled: Boolean = true,
    /** Classwork. On by default. */
    val classworkEnabled: Boolean = true,
    /** Lesson plan; null = not set. */
    val lessonPlanEnabled: Boolean? = null,
    /** Exams. On by default. */
    val examsEnabled: Boolean = true,
    /** Subjects. Off by default. */
    val subjectsEnabled: Boolean = false,
    /** Weekly timetable. Off by default. */
    val timetableEnabled: Boolean = false,
    /** Sections. Off by default. */
    val sectionsEnabled: Boolean = false,
    /** Fitness test. Off by default. */
    val fitnessTestEnabled: Boolean = false,
    /** Duplicate-enrolment notice. On by default. */
    val duplicateEnrolmentNoticeEnabled: Boolean = true,
    /** Save a record before delete. On by default. */
    val saveRecordsBeforeDeleteEnabled: Boolean = true,
    /** Student issues. On by default. */
    val studentIssuesEnabled: Boolean = true,
    /** Changing the kind of a paid fee. On by default. */
    val paidFeeKindChangeEnabled: Boolean = true,
    /** Revenue overview. On by default. */
    val revenueOverviewEnabled: Boolean = true,
    /** Staff photos on the kiosk. On by default. */
    val staffKioskPhotosEnabled: Boolean = true,
    /** Chat. On by default. */
    val chatEnabled: Boolean = true,
    /** Chat limited to admins. Off by default. */
    val chatAdminOnly: Boolean = false,
    /** Online teaching. On by default. */
    val onlineTeachingEnabled: Boolean = true,
    /** Online fee payments. Off by default. */
    val onlinePaymentEnabled: Boolean = false,
    /** Who bears the online payment charge; `"admin"` by default. */
    val onlinePaymentBearerType: String = "admin",
    /** Leave management. On by default. */
    val leaveManagementEnabled: Boolean = true,
    /** Attendance remarks. On by default. */
    val attendanceRemarkEnabled: Boolean = true,
    /** Automatic due reminders. On by default. */
    val autoDueRemindersEnabled: Boolean = true,
    /** Push on staff marking. On by default. */
    val staffMarkPushEnabled: Boolean = true,
    /** Member-login hint. On by default. */
    val memberLoginHintEnabled: Boolean = true,
    /** Institution calendar. Off by default. */
    val instituteCalendarEnabled: Boolean = false,
    /** Photo gallery. Off by default. */
    val photoGalleryEnabled: Boolean = false,
    /** Product store. Off by default. */
    val productStoreEnabled: Boolean = false,
    /** Custom fields. Off by default. */
    val customFieldsEnabled: Boolean = false,
    /** Fields the student list can be filtered by. Empty by default. */
    val studentFilterFields: List<String> = emptyList(),
    /** Study material. Off by default. */
    val studyMaterialEnabled: Boolean = false,
    /** Suggestion box. Off by default. */
    val suggestionBoxEnabled: Boolean = false,
    /** Awards. On by default. */
    val awardsEnabled: Boolean = true,
    /** Doubts. On by default. */
    val doubtsEnabled: Boolean = true,
    /** Courses. Off by default. */
    val coursesEnabled: Boolean = false,
    /** Extra course-audio languages. On by default. */
    val courseAudioLanguagesEnabled: Boolean = true,
    /** Quizzes; null = not set. */
    val quizEnabled: Boolean? = null,
    /** Other income. Off by default. */
    val otherIncomeEnabled: Boolean = false,
    /** Manual payment. Off by default. */
    val manualPaymentEnabled: Boolean = false,
    /** Kiosk intro. On by default. */
    val kioskIntroEnabled: Boolean = true,
    /** Kiosk QR card. On by default. */
    val kioskQrCardEnabled: Boolean = true,
    /** LORRIZA Academy. On by default. */
    val lorrizaAcademyEnabled: Boolean = true,
    /** Assistant. On by default. */
    val assistantEnabled: Boolean = true,
    /** Assistant lessons. On by default. */
    val assistantLessonsEnabled: Boolean = true,
    /** Rich assistant answers. On by default. */
    val assistantRichAnswersEnabled: Boolean = true,
    /** Assistant actions. On by default. */
    val assistantActionsEnabled: Boolean = true,
    /** Month numbering from the first month; null = not set. */
    val monthsFromFirst: Boolean? = null,
    /** Rule for counting the first month; [FirstMonthRule.DaysLeft] by default. */
    val firstMonthRule: FirstMonthRule = FirstMonthRule.DaysLeft,
    /** Currency symbol; null = not set. */
    val currencySymbol: String? = null,
    // ── Paid leave ──────────────────────────────────────────────────────────────
    /** Staff paid leave. Off by default. */
    val staffPaidLeaveEnabled: Boolean = false,
    /** Paid leave days granted; 0 by default. */
    val staffPaidLeaveDays: Double = 0.0,
    /** Period for [staffPaidLeaveDays]; `"MONTH"` by default. */
    val staffPaidLeavePer: String = "MONTH",
    /** Documents hub. Off by default. */
    val documentsHubEnabled: Boolean = false,
    /** Receipt style; null = not set. */
    val receiptStyle: ReceiptStyle? = null,
    /** Document style; null = not set. */
    val documentStyle: DocumentStyle? = null,
    /** Document families. Off by default. */
    val documentFamiliesEnabled: Boolean = false,
    /** Referral. Off by default. */
    val referralEnabled: Boolean = false,
    /** Student-list help. Off by default. */
    val studentListHelpEnabled: Boolean = false,
    /** In-app review prompt. On by default. */
    val inAppReviewPromptEnabled: Boolean = true,
    /** Icon tap moves. Off by default. */
    val iconTapMovesEnabled: Boolean = false,
    /** Fee–lesson links. Off by default. */
    val feeLessonLinksEnabled: Boolean = false,
    /** Feature opinion; null = not set. */
    val featureOpinionEnabled: Boolean? = null,
    /** Data checkup. Off by default. */
    val dataCheckupEnabled: Boolean = false,
    /** Start-fees nudge. Off by default. */
    val startFeesNudgeEnabled: Boolean = false,
    /** Fees-not-kept notice. Off by default. */
    val feesNotKept: Boolean = false,
    /** App lock. Off by default. */
    val appLockEnabled: Boolean = false,
    /** Attendance corner tap. Off by default. */
    val attendanceCornerTapEnabled: Boolean = false,
    // ── Exam results ──────────────────────────────────────────────────────────────
    /** School results; null = not set. */
    val schoolResultsEnabled: Boolean? = null,
    /** Marks patterns; null = not set. */
    val marksPatterns: List<MarksPattern>? = null,
    /** Exam series patterns; null = not set. */
    val seriesPatterns: Map<String, String>? = null,
    /** Grade bands; null = not set. */
    val gradeScale: List<GradeBand>? = null,
    /** Result card settings; null = not set. */
    val resultCard: ResultCardSettings? = null,
    // ── Certificates ──────────────────────────────────────────────────────────────
    /** Certificates. On by default. */
    val certificatesEnabled: Boolean = true,
    /** Certificate settings; null = not set. */
    val certificate: CertificateSettings? = null,
)

package data.domain.model

import data.localDb.enumPackage.FeeType
import kotlinx.serialization.Serializable
import utils.documentHelper.DocumentStyle
import utils.documentHelper.ReceiptStyle

/**
 * Per-customer feature flags and settings.
 */
@Serializable
data class FeatureConfig(
    private val enabledFeeTypes: Set<FeeType>,
    private val homeworkEnabled: Boolean,
    private val classworkEnabled: Boolean,
    // Lesson plan: what was taught on which date.
    private val lessonPlanEnabled: Boolean?,
    private val examsEnabled: Boolean,
    private val subjectsEnabled: Boolean,
    private val timetableEnabled: Boolean,
    // Sections: an optional grouping layer inside each class.
    private val sectionsEnabled: Boolean,
    private val fitnessTestEnabled: Boolean,
    private val duplicateEnrolmentNoticeEnabled: Boolean,
    // Save-records-before-delete safeguard.
    private val saveRecordsBeforeDeleteEnabled: Boolean,
    private val studentIssuesEnabled: Boolean,
    // Allows changing the kind of an already paid fee.
    private val paidFeeKindChangeEnabled: Boolean,
    private val revenueOverviewEnabled: Boolean,
    private val staffKioskPhotosEnabled: Boolean,
    private val chatEnabled: Boolean,
    // When true, only the admin may start a conversation.
    private val chatAdminOnly: Boolean,
    private val onlineTeachingEnabled: Boolean,
    private val onlinePaymentEnabled: Boolean,
    // Who pays the gateway charge on online payments.
    private val onlinePaymentBearerType: String,
    private val leaveManagementEnabled: Boolean,
    private val attendanceRemarkEnabled: Boolean,
    private val autoDueRemindersEnabled: Boolean,
    private val staffMarkPushEnabled: Boolean,
    private val memberLoginHintEnabled: Boolean,
    private val instituteCalendarEnabled: Boolean,
    private val photoGalleryEnabled: Boolean,
    private val productStoreEnabled: Boolean,
    private val customFieldsEnabled: Boolean,
    // Custom fields that get a filter row above the student list.
    private val studentFilterFields: List<String>,
    private val studyMaterialEnabled: Boolean,
    private val suggestionBoxEnabled: Boolean,
    private val awardsEnabled: Boolean,
    private val doubtsEnabled: Boolean,
    private val coursesEnabled: Boolean,
    // Extra per-language audio tracks on course videos.
    private val courseAudioLanguagesEnabled: Boolean,
    private val quizEnabled: Boolean?,
    private val otherIncomeEnabled: Boolean,
    private val manualPaymentEnabled: Boolean,
    private val kioskIntroEnabled: Boolean,
    private val kioskQrCardEnabled: Boolean,
    private val lorrizaAcademyEnabled: Boolean,
    private val assistantEnabled: Boolean,
    private val assistantLessonsEnabled: Boolean,
    private val assistantRichAnswersEnabled: Boolean,
    private val assistantActionsEnabled: Boolean,
    // First-month fee rule.
    private val monthsFromFirst: Boolean?,
    private val firstMonthRule: FirstMonthRule,
    // The institute's currency symbol.
    private val currencySymbol: String?,
    // Staff paid-leave allowance: `days` granted per `per` period.
    private val staffPaidLeaveEnabled: Boolean,
    private val staffPaidLeaveDays: Double,
    private val staffPaidLeavePer: String,
    private val documentsHubEnabled: Boolean,
    private val receiptStyle: ReceiptStyle?,
    private val documentStyle: DocumentStyle?,
    private val documentFamiliesEnabled: Boolean,
    private val referralEnabled: Boolean,
    private val studentListHelpEnabled: Boolean,
    private val inAppReviewPromptEnabled: Boolean,
    // On feature-toggle screens, tapping a feature's icon flips it.
    private val iconTapMovesEnabled: Boolean,
    private val feeLessonLinksEnabled: Boolean,
    private val featureOpinionEnabled: Boolean?,
    private val dataCheckupEnabled: Boolean,
    private val startFeesNudgeEnabled: Boolean,
    private val feesNotKept: Boolean,
    private val appLockEnabled: Boolean,
    private val attendanceCornerTapEnabled: Boolean,
    // School results: marks patterns, class-to-pattern mapping and grade scale.
    private val schoolResultsEnabled: Boolean?,
    private val marksPatterns: List<MarksPattern>?,
    private val seriesPatterns: Map<String, String>?,
    private val gradeScale: List<GradeBand>?,
    private val resultCard: ResultCardSettings?,
    private val certificatesEnabled: Boolean,
    private val certificate: CertificateSettings?,
)

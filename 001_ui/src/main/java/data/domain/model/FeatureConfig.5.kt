package data.domain.model

import data.localDb.enumPackage.FeeType
import kotlinx.serialization.Serializable
import utils.documentHelper.DocumentStyle
import utils.documentHelper.ReceiptStyle

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional when
 * decoding, and a stored config that lacks a key gets the value written here. A new field
 * therefore needs a default to keep older stored configs decodable. The nullable Booleans
 * (lessonPlanEnabled, quizEnabled, monthsFromFirst, featureOpinionEnabled, schoolResultsEnabled)
 * default to null rather than false, so "never set" stays distinct from an explicit off, and each
 * reader must decide what null means. enabledFeeTypes defaults to every FeeType entry only when
 * the key is absent. A stored set keeps exactly the types it held, so a FeeType constant added
 * later is on for configs without the key but off for configs that already carry a set.
 * onlinePaymentBearerType and staffPaidLeavePer are plain strings and staffPaidLeaveDays is an
 * unbounded Double; nothing here checks their values, so any string or number decodes as is.
 */
@Serializable
data class FeatureConfig(
    val enabledFeeTypes: Set<FeeType> = FeeType.entries.toSet(),

    /* ── Homework / classwork / lesson plan ─────────────────────────────── */
    val homeworkEnabled: Boolean = true,
    val classworkEnabled: Boolean = true,
    val lessonPlanEnabled: Boolean? = null,

    val examsEnabled: Boolean = true,

    /** Fill in each student's study subjects. Off by default. */
    val subjectsEnabled: Boolean = false,
    val timetableEnabled: Boolean = false,

    /* ── Section grouping (subgroups inside a batch) ─────────────────────── */
    val sectionsEnabled: Boolean = false,

    /** Fitness test on the student profile. Off by default. */
    val fitnessTestEnabled: Boolean = false,
    /** Notice about a duplicate enrolment in the admit/enrol flow. On by
     *  default. */
    val duplicateEnrolmentNoticeEnabled: Boolean = true,
    /** Offer "save a student's records then delete" on the delete screen. On
     *  by default. */
    val saveRecordsBeforeDeleteEnabled: Boolean = true,
    /** Allow an "Issue / complaint" on a student's profile. On by default. */
    val studentIssuesEnabled: Boolean = true,
    /** Let the admin change the kind of an already-paid fee. On by default. */
    val paidFeeKindChangeEnabled: Boolean = true,
    /** Show the revenue overview on the admin dashboard. On by default. */
    val revenueOverviewEnabled: Boolean = true,
    /** Photos on the staff kiosk. On by default. */
    val staffKioskPhotosEnabled: Boolean = true,
    /** Show the 💬 Chat feature. On by default. */
    val chatEnabled: Boolean = true,
    /** Restrict chat to the admin only. Off by default. */
    val chatAdminOnly: Boolean = false,

    /** Online teaching for students. On by default. */
    val onlineTeachingEnabled: Boolean = true,

    /** Online payment for fees. Default OFF. */
    val onlinePaymentEnabled: Boolean = false,

    // Which party bears the online payment charges; "admin" by default.
    val onlinePaymentBearerType: String = "admin",

    /** Leave management. Default ON. */
    val leaveManagementEnabled: Boolean = true,

    /** Allow a remark when marking attendance. Default ON. */
    val attendanceRemarkEnabled: Boolean = true,

    /** Automatic due-date reminders. Default ON. */
    val autoDueRemindersEnabled: Boolean = true,

    /** Push for staff-marked results. On by default. */
    val staffMarkPushEnabled: Boolean = true,

    /** Show the member login hint. On by default. */
    val memberLoginHintEnabled: Boolean = true,

    /** Institute calendar. Default OFF. */
    val instituteCalendarEnabled: Boolean = false,

    /** Photo gallery. Default OFF. */
    val photoGalleryEnabled: Boolean = false,

    /** Show the "Product store" tile and screen. Off by default. */
    val productStoreEnabled: Boolean = false,

    /** Custom fields. Off by default. */
    val customFieldsEnabled: Boolean = false,
    /** Student fields selected by the admin for the quick Students filter.
     *  Empty by default. */
    val studentFilterFields: List<String> = emptyList(),

    /* ── Growth suite modules ────────────────────────────────────────────── */
    val studyMaterialEnabled: Boolean = false,
    val suggestionBoxEnabled: Boolean = false,
    /** Student achievements. Default ON. */
    val awardsEnabled: Boolean = true,
    /** Student ↔ teacher doubt threads. */
    val doubtsEnabled: Boolean = true,
    /** Courses. Default OFF. */
    val coursesEnabled: Boolean = false,
    /** Audio languages for courses. Default ON. */
    val courseAudioLanguagesEnabled: Boolean = true,
    val quizEnabled: Boolean? = null,
    /** Other (business) income. Default OFF. */
    val otherIncomeEnabled: Boolean = false,
    /** Manual payment. OFF by default. */
    val manualPaymentEnabled: Boolean = false,

    /** Kiosk intro card. Default ON. */
    val kioskIntroEnabled: Boolean = true,
    /** Kiosk QR card tile. Default ON. */
    val kioskQrCardEnabled: Boolean = true,
    // Lorriza Academy. Default ON.
    val lorrizaAcademyEnabled: Boolean = true,

    /* ── Student-facing AI assistant ───────────────────────────────────────
       Master switch; the three sub-flags below pick its parts. */
    val assistantEnabled: Boolean = true,

    /** Assistant explanations for lessons. */
    val assistantLessonsEnabled: Boolean = true,

    /** Rich assistant answers. */
    val assistantRichAnswersEnabled: Boolean = true,

    /** Assistant actions. */
    val assistantActionsEnabled: Boolean = true,

    /** First-month fee option; null until set. */
    val monthsFromFirst: Boolean? = null,

    /** Where a student's first fee lands inside their joining month.
     *  Defaults to [FirstMonthRule.DaysLeft]. */
    val firstMonthRule: FirstMonthRule = FirstMonthRule.DaysLeft,

    /** Institute-wide currency symbol; null when not set. */
    val currencySymbol: String? = null,

    /** Paid leave for staff: whether it is on, how many days, and per which
     *  period ("MONTH" by default). */
    val staffPaidLeaveEnabled: Boolean = false,
    val staffPaidLeaveDays: Double = 0.0,
    val staffPaidLeavePer: String = "MONTH",

    /** Documents hub. Default OFF. */
    val documentsHubEnabled: Boolean = false,

    /** Renderer geometry for the receipt format; null uses the built-in
     *  defaults. */
    val receiptStyle: ReceiptStyle? = null,

    /** Table geometry for documents; null uses the built-in defaults. */
    val documentStyle: DocumentStyle? = null,

    /** Group documents into named families. OFF by default. */
    val documentFamiliesEnabled: Boolean = false,

    /** Show the "Refer a friend" share. Default OFF. */
    val referralEnabled: Boolean = false,

    /** Student-list help actions. Default OFF. */
    val studentListHelpEnabled: Boolean = false,

    /** Ask for an in-app review. On by default. */
    val inAppReviewPromptEnabled: Boolean = true,

    /** Move items by tapping icons. Off by default. */
    val iconTapMovesEnabled: Boolean = false,

    /** Links between fees and lessons. Default OFF. */
    val feeLessonLinksEnabled: Boolean = false,

    /** Feature-opinion collection; null when not set. */
    val featureOpinionEnabled: Boolean? = null,
    /** Data checkup. Default OFF. */
    val dataCheckupEnabled: Boolean = false,
    /** Nudge to start setting up fees. Default OFF. */
    val startFeesNudgeEnabled: Boolean = false,

    val feesNotKept: Boolean = false,
    val appLockEnabled: Boolean = false,

    /** Corner tap on the attendance screen. Off by default. */
    val attendanceCornerTapEnabled: Boolean = false,

    /** School results; null when not set. */
    val schoolResultsEnabled: Boolean? = null,
    /** Result settings: marks patterns, series patterns, grade scale and the
     *  result card. All null when not set. */
    val marksPatterns: List<MarksPattern>? = null,
    val seriesPatterns: Map<String, String>? = null,
    val gradeScale: List<GradeBand>? = null,
    val resultCard: ResultCardSettings? = null,
    /** Certificates. On by default. */
    val certificatesEnabled: Boolean = true,

    val certificate: CertificateSettings? = null,
)

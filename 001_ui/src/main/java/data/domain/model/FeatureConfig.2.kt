package data.domain.model

import data.localDb.enumPackage.FeeType

import kotlinx.serialization.Serializable

import utils.documentHelper.DesignFamily
import utils.documentHelper.DocumentStyle
import utils.documentHelper.ReceiptStyle

// Per-institute feature toggles and settings, each with its default. The admin can override
// any of these toggles in settings.
@Serializable
data class FeatureConfig(
    val enabledFeeTypes: Set<FeeType> = FeeType.entries.toSet(),
    val homeworkEnabled: Boolean = true,
    // Classwork module. Default on.
    val classworkEnabled: Boolean = true,
    // Null = follow the institute-type default; an explicit flag overrides. See lessonPlanOn.
    val lessonPlanEnabled: Boolean? = null,
    val examsEnabled: Boolean = true,
    val subjectsEnabled: Boolean = false,
    // Timetable module. Default off.
    val timetableEnabled: Boolean = false,
    /**
     * Sub-classes (sections) inside one class. Default off.
     */
    val sectionsEnabled: Boolean = false,
    /**
     * Fitness test entry. Default off.
     */
    val fitnessTestEnabled: Boolean = false,
    // Notice shown before saving a duplicate enrolment. Default on.
    val duplicateEnrolmentNoticeEnabled: Boolean = true,
    // Keep a record's data when it is deleted. Default on.
    val saveRecordsBeforeDeleteEnabled: Boolean = true,
    // Per-student academic-info box in the student card — remark + pinned issue + issue
    // history. Default on.
    val studentIssuesEnabled: Boolean = true,
    // Changing the fee type of an already paid fee. Default on.
    val paidFeeKindChangeEnabled: Boolean = true,
    // The one-screen money summary (billed/paid/due/this-month cards). Default on.
    val revenueOverviewEnabled: Boolean = true,
    // Photos in the kiosk staff lists; OFF = names only. Default on.
    val staffKioskPhotosEnabled: Boolean = true,
    // Whether the group-chat channels exist at all. Default on.
    val chatEnabled: Boolean = true,

    // Admin-only chat mode: with chat on, members may only message the admin. Default off.
    val chatAdminOnly: Boolean = false,

    /** Online-teaching module (live classes). Default on. */
    val onlineTeachingEnabled: Boolean = true,

    /** In-app online fee payments. Default off. */
    val onlinePaymentEnabled: Boolean = false,

    /** The role whose transaction-charge share the online-payment confirm shows. */
    val onlinePaymentBearerType: String = "admin",

    /** Leave management (leave requests and on-leave marking). Default on. */
    val leaveManagementEnabled: Boolean = true,

    // Optional per-student note fields in the attendance-mark screen, one switch for all.
    // Default on.
    val attendanceRemarkEnabled: Boolean = true,

    /**
     * Automatic due-date fee reminders. Default on.
     */
    val autoDueRemindersEnabled: Boolean = true,

    /** Staff-push option in the attendance mark sheet. Default on. */
    val staffMarkPushEnabled: Boolean = true,

    /** Login hint card in member drawers. Default on. */
    val memberLoginHintEnabled: Boolean = true,

    /** Institute calendar (events and notes). Default off. */
    val instituteCalendarEnabled: Boolean = false,

    /** Photo gallery shown on kiosk screens. Default off. */
    val photoGalleryEnabled: Boolean = false,

    /** Product store (products, cart, checkout). Default off. */
    val productStoreEnabled: Boolean = false,

    /** Admin-defined extra student fields per class. Default off. */
    val customFieldsEnabled: Boolean = false,

    /** Built-in student fields that staff may filter the search by. Default empty. */
    val studentFilterFields: List<String> = emptyList(),

    /** Study material uploads (default off), suggestion box (default off) and awards
     *  (default on). */
    val studyMaterialEnabled: Boolean = false,
    val suggestionBoxEnabled: Boolean = false,
    val awardsEnabled: Boolean = true,

    /** Doubts (student questions and teacher replies). Default on. */
    val doubtsEnabled: Boolean = true,

    /** Courses editor. Default off. */
    val coursesEnabled: Boolean = false,

    /** Audio languages in courses. Default on. */
    val courseAudioLanguagesEnabled: Boolean = true,

    /** Quiz module. Null = follow the institute-type default; an explicit flag overrides.
     *  See quizOn. */
    val quizEnabled: Boolean? = null,

    /** Other-income entries. Default off. */
    val otherIncomeEnabled: Boolean = false,

    /** Manual fee payment confirmation by the accountant. Default off. */
    val manualPaymentEnabled: Boolean = false,

    /** Intro tiles on the kiosk before staff login. Default on. */
    val kioskIntroEnabled: Boolean = true,

    /** QR card on the kiosk login screen. Default on. */
    val kioskQrCardEnabled: Boolean = true,

    /** Academy entry on staff/admin dashboards. Default on. */
    val lorrizaAcademyEnabled: Boolean = true,

    /** In-app assistant and its sub-switches. All default on. */
    val assistantEnabled: Boolean = true,
    val assistantLessonsEnabled: Boolean = true,
    val assistantRichAnswersEnabled: Boolean = true,
    val assistantActionsEnabled: Boolean = true,

    /** How due dates are anchored within the fee month; null = default. */
    val monthsFromFirst: Boolean? = null,
    /** Rule for the first fee month. Default `DaysLeft`. */
    val firstMonthRule: FirstMonthRule = FirstMonthRule.DaysLeft,

    /** Institute-level currency override. `null` = follow the device's locale currency. */
    val currencySymbol: String? = null,

    /** Staff paid leave. Default off. */
    val staffPaidLeaveEnabled: Boolean = false,
    /** The quota amount. Default 0. */
    val staffPaidLeaveDays: Double = 0.0,
    /** The quota period. Default `MONTH`. */
    val staffPaidLeavePer: String = "MONTH",

    /** Documents hub. Default off. */
    val documentsHubEnabled: Boolean = false,

    /** Printout styling. Null receipt style = the default style (see activeReceiptStyle). */
    val receiptStyle: ReceiptStyle? = null,
    val documentStyle: DocumentStyle? = null,
    /**
     * Additional design families. OFF (default) = documents use the Classic family
     * (see activeFamily).
     */
    val documentFamiliesEnabled: Boolean = false,

    /** Member referral ("Invite a friend"). Default off. */
    val referralEnabled: Boolean = false,

    /** Informational counters line in the student-list header. Default off. */
    val studentListHelpEnabled: Boolean = false,

    /** In-app review prompt. Default on. */
    val inAppReviewPromptEnabled: Boolean = true,

    /** Global switch for the opt-in homepage icon movement surfaces; OFF means no gesture /
     *  setting / tile can move icons at runtime. */
    val iconTapMovesEnabled: Boolean = false,

    /** Links between fees and lessons. Default off. */
    val feeLessonLinksEnabled: Boolean = false,

    /** Feature-opinion poll. Null = follow the default. */
    val featureOpinionEnabled: Boolean? = null,

    /** One-time data checkup. Default off. */
    val dataCheckupEnabled: Boolean = false,

    /** Start-fees nudge on the dashboard. Default off. */
    val startFeesNudgeEnabled: Boolean = false,

    /** True when the institute doesn't keep its fees in the app. Default false. */
    val feesNotKept: Boolean = false,

    /** App lock (biometric/device-credential gate on resume). Default off. */
    val appLockEnabled: Boolean = false,

    /** Corner-tap option in attendance marking. Default off. */
    val attendanceCornerTapEnabled: Boolean = false,

    // Results & certificates.
    //
    // schoolResultsEnabled is the master switch for the marks/results/report-card subsystem.
    // Null = on only for schools (see schoolResultsOn).
    val schoolResultsEnabled: Boolean? = null,

    // The institute's marks-entry patterns. Null = none, via patternsList().
    val marksPatterns: List<MarksPattern>? = null,
    // Series patterns, keyed by name.
    val seriesPatterns: Map<String, String>? = null,
    // The school grade-scale bands. Null = DEFAULT_GRADES, via activeGradeScale().
    val gradeScale: List<GradeBand>? = null,
    // Result-card settings.
    val resultCard: ResultCardSettings? = null,
    // Activity-certificate master switch. Default on.
    val certificatesEnabled: Boolean = true,
    // Activity-certificate wording. Null = the stock texts.
    val certificate: CertificateSettings? = null,
) {
    // An explicit schoolResultsEnabled always wins, so a non-school can switch results on and a
    // school can switch them off. Only when the flag is null does the institute type decide:
    // SCHOOL gives true, while any other type or a null type gives false. For example, null with
    // SCHOOL is true, null with a null type is false, and false with SCHOOL is false.
    fun schoolResultsOn(type: InstituteType?): Boolean =
        schoolResultsEnabled ?: (type == InstituteType.SCHOOL)

    // Only null falls back to ExamParts.DEFAULT_GRADES. A stored empty list is not null, so it is
    // returned as an empty scale rather than the defaults. Callers must therefore handle a scale
    // with no bands.
    fun activeGradeScale(): List<GradeBand> = gradeScale ?: ExamParts.DEFAULT_GRADES

    // Null and a stored empty list both come back as an empty list. Callers can iterate without a
    // null check, but they cannot tell "never set" from "set to none" through this method.
    fun patternsList(): List<MarksPattern> = marksPatterns ?: emptyList()

    // A null receiptStyle builds a new default ReceiptStyle on each call. Edits made to that
    // returned object are never stored back into this config; to persist a style, a copy of the
    // config with receiptStyle set is needed.
    fun activeReceiptStyle(): ReceiptStyle = receiptStyle ?: ReceiptStyle()

    // Without design families every document uses the Classic family.
    fun activeFamily(): DesignFamily =
        if (documentFamiliesEnabled) documentStyle?.family ?: DesignFamily.Classic else DesignFamily.Classic

    // The stored flag takes priority. Only a null quizEnabled defers to quizDefaultFor, which
    // receives the same type, possibly null. Setting the flag back to null is the only way to
    // return to the type default, because true and false both pin the answer regardless of type.
    fun quizOn(type: InstituteType?): Boolean = quizEnabled ?: quizDefaultFor(type)

    // This follows the same rule as quizOn. An explicit lessonPlanEnabled overrides, and null
    // defers to lessonPlanDefaultFor(type). Changing the institute type only changes the result
    // while the flag is null.
    fun lessonPlanOn(type: InstituteType?): Boolean = lessonPlanEnabled ?: lessonPlanDefaultFor(type)

    companion object {
        fun lessonPlanDefaultFor(type: InstituteType?): Boolean = when (type) {
            // A null type (institute type not known) gets lesson plans on, the same as coaching
            // and school.
            null -> true
            InstituteType.COACHING -> true
            InstituteType.SCHOOL -> true
            else -> false
        }

        /**
         * This matches lessonPlanDefaultFor except that COMPUTER_INSTITUTE also gets quizzes on.
         */
        fun quizDefaultFor(type: InstituteType?): Boolean = when (type) {
            null -> true
            InstituteType.COACHING -> true
            InstituteType.SCHOOL -> true
            InstituteType.COMPUTER_INSTITUTE -> true
            else -> false
        }

        /**
         * The when has no else branch, so every InstituteType must be listed here. A new type will
         * not compile until it gets a preset. None of the presets set lessonPlanEnabled or
         * quizEnabled, so they stay null and follow the helpers above.
         */
        fun forType(type: InstituteType): FeatureConfig = when (type) {
            // Coaching takes the bare constructor defaults: every fee type on.
            InstituteType.COACHING -> FeatureConfig()

            // School takes the same defaults as coaching.
            InstituteType.SCHOOL -> FeatureConfig()

            InstituteType.STUDY_HALL -> FeatureConfig(
                enabledFeeTypes = setOf(FeeType.Monthly, FeeType.OneTime),
            )

            InstituteType.COMPUTER_INSTITUTE -> FeatureConfig(
                enabledFeeTypes = setOf(FeeType.Monthly, FeeType.CourseWise, FeeType.Installment),
            )

            // Both academy types share this one preset, so a change here affects both.
            InstituteType.MUSIC_ACADEMY, InstituteType.DANCE_ACADEMY -> FeatureConfig(
                enabledFeeTypes = setOf(FeeType.Monthly, FeeType.Quarterly, FeeType.CourseWise),
            )

            // This is the same fee set as the music and dance preset.
            InstituteType.SPORTS_ACADEMY, InstituteType.MARTIAL_ARTS -> FeatureConfig(
                enabledFeeTypes = setOf(FeeType.Monthly, FeeType.Quarterly, FeeType.CourseWise),
            )
        }
    }
}

package ui.settings.featureSettings

import data.domain.model.FeatureConfig
import data.domain.model.FirstMonthRule
import data.domain.model.InstituteType
import data.localDb.enumPackage.FeeType

/**
 * Local (screen-local) state for feature settings editing.
 * Bridges [FeatureConfig] with UI toggle switches and sub-option selectors.
 */
data class FeatureSettingsUiState(
    // ── Fee types ──
    val enabledFeeTypes: Set<FeeType> = FeeType.entries.toSet(),

    // ── Homework ──
    val homeworkEnabled: Boolean = true,

    // ── Classwork ──
    val classworkEnabled: Boolean = true,

    // ── Lesson Plan ──
    val lessonPlanEnabled: Boolean = true,

    // ── Exams ──
    val examsEnabled: Boolean = true,

    // ── School exam results ──
    val schoolResultsEnabled: Boolean = false,

    // ── Subjects ──
    val subjectsEnabled: Boolean = false,

    // ── Timetable ──
    val timetableEnabled: Boolean = false,

    // ── Sections ──
    val sectionsEnabled: Boolean = false,

    // ── Fitness tests ──
    val fitnessTestEnabled: Boolean = false,

    // ── Chat ──
    val chatEnabled: Boolean = true,
    val chatAdminOnly: Boolean = false,
    // ── Online teaching ──
    val onlineTeachingEnabled: Boolean = true,

    // ── Online fee payment ──
    val onlinePaymentEnabled: Boolean = false,
    val onlinePaymentBearerType: String = "admin",

    // ── Leave Management ──
    val leaveManagementEnabled: Boolean = true,

    // ── Attendance remark ──
    val attendanceRemarkEnabled: Boolean = true,

    // ── Documents hub ──
    val documentsHubEnabled: Boolean = false,

    // ── Auto fee-due reminders ──
    val autoDueRemindersEnabled: Boolean = true,

    // ── Institute calendar ──
    val instituteCalendarEnabled: Boolean = false,

    // ── Photo gallery ──
    val photoGalleryEnabled: Boolean = false,

    // ── Product store ──
    val productStoreEnabled: Boolean = false,

    // ── Custom fields ──
    val customFieldsEnabled: Boolean = false,

    // ── Study material ──
    val studyMaterialEnabled: Boolean = false,

    // ── Suggestion box ──
    val suggestionBoxEnabled: Boolean = false,

    // ── Awards ──
    val awardsEnabled: Boolean = true,

    // ── Doubts ──
    val doubtsEnabled: Boolean = true,

    // ── Courses ──
    val coursesEnabled: Boolean = false,

    // ── Quiz ──
    val quizEnabled: Boolean = true,

    val otherIncomeEnabled: Boolean = false,

    val manualPaymentEnabled: Boolean = false,

    val startFeesOffered: Boolean = false,

    // ── Start fees hints. Stored as feesNotKept (inverse). ──
    val startFeesHints: Boolean = true,

    val staffPaidLeaveEnabled: Boolean = false,
    val staffPaidLeaveDays: Double = 0.0,
    /** Period the [staffPaidLeaveDays] quota is granted per, e.g. "MONTH". */
    val staffPaidLeavePer: String = "MONTH",

    // ── School months ──
    // null = not yet chosen; true/false = decided.
    val monthsFromFirst: Boolean? = null,
    val firstMonthRule: FirstMonthRule = FirstMonthRule.DaysLeft,

    // ── Saving state ──
    val isSaving: Boolean = false
) {
    /** Converts this UI state back into a [FeatureConfig], preserving hidden fields from [base]. */
    fun toFeatureConfig(base: FeatureConfig = FeatureConfig()): FeatureConfig = base.copy(
        enabledFeeTypes = enabledFeeTypes,
        homeworkEnabled = homeworkEnabled,
        classworkEnabled = classworkEnabled,
        lessonPlanEnabled = lessonPlanEnabled,
        examsEnabled = examsEnabled,
        subjectsEnabled = subjectsEnabled,
        timetableEnabled = timetableEnabled,
        sectionsEnabled = sectionsEnabled,
        fitnessTestEnabled = fitnessTestEnabled,
        chatEnabled = chatEnabled,
        chatAdminOnly = chatAdminOnly,
        onlineTeachingEnabled = onlineTeachingEnabled,
        onlinePaymentEnabled = onlinePaymentEnabled,
        onlinePaymentBearerType = onlinePaymentBearerType,
        leaveManagementEnabled = leaveManagementEnabled,
        attendanceRemarkEnabled = attendanceRemarkEnabled,
        documentsHubEnabled = documentsHubEnabled,
        autoDueRemindersEnabled = autoDueRemindersEnabled,
        instituteCalendarEnabled = instituteCalendarEnabled,
        photoGalleryEnabled = photoGalleryEnabled,
        productStoreEnabled = productStoreEnabled,
        customFieldsEnabled = customFieldsEnabled,
        studyMaterialEnabled = studyMaterialEnabled,
        suggestionBoxEnabled = suggestionBoxEnabled,
        awardsEnabled = awardsEnabled,
        doubtsEnabled = doubtsEnabled,
        coursesEnabled = coursesEnabled,
        quizEnabled = quizEnabled,
        otherIncomeEnabled = otherIncomeEnabled,
        manualPaymentEnabled = manualPaymentEnabled,
        feesNotKept = !startFeesHints,
        staffPaidLeaveEnabled = staffPaidLeaveEnabled,
        staffPaidLeaveDays = staffPaidLeaveDays,
        staffPaidLeavePer = staffPaidLeavePer,
        schoolResultsEnabled = schoolResultsEnabled,
        monthsFromFirst = monthsFromFirst,
        firstMonthRule = firstMonthRule,
    )

    companion object {
        /** Hydrates a [FeatureSettingsUiState] from an existing [FeatureConfig].
         *  [type] resolves the per-type defaults for lesson plan, school results and quiz. */
        fun from(c: FeatureConfig, type: InstituteType? = null): FeatureSettingsUiState = FeatureSettingsUiState(
            enabledFeeTypes = c.enabledFeeTypes,
            homeworkEnabled = c.homeworkEnabled,
            classworkEnabled = c.classworkEnabled,
            lessonPlanEnabled = c.lessonPlanOn(type),
            examsEnabled = c.examsEnabled,
            schoolResultsEnabled = c.schoolResultsOn(type),
            subjectsEnabled = c.subjectsEnabled,
            timetableEnabled = c.timetableEnabled,
            sectionsEnabled = c.sectionsEnabled,
            fitnessTestEnabled = c.fitnessTestEnabled,
            chatEnabled = c.chatEnabled,
            chatAdminOnly = c.chatAdminOnly,
            onlineTeachingEnabled = c.onlineTeachingEnabled,
            onlinePaymentEnabled = c.onlinePaymentEnabled,
            onlinePaymentBearerType = c.onlinePaymentBearerType,
            leaveManagementEnabled = c.leaveManagementEnabled,
            attendanceRemarkEnabled = c.attendanceRemarkEnabled,
            documentsHubEnabled = c.documentsHubEnabled,
            autoDueRemindersEnabled = c.autoDueRemindersEnabled,
            instituteCalendarEnabled = c.instituteCalendarEnabled,
            photoGalleryEnabled = c.photoGalleryEnabled,
            productStoreEnabled = c.productStoreEnabled,
            customFieldsEnabled = c.customFieldsEnabled,
            studyMaterialEnabled = c.studyMaterialEnabled,
            suggestionBoxEnabled = c.suggestionBoxEnabled,
            awardsEnabled = c.awardsEnabled,
            doubtsEnabled = c.doubtsEnabled,
            coursesEnabled = c.coursesEnabled,
            quizEnabled = c.quizOn(type),
            otherIncomeEnabled = c.otherIncomeEnabled,
            manualPaymentEnabled = c.manualPaymentEnabled,
            startFeesOffered = c.startFeesNudgeEnabled,
            startFeesHints = !c.feesNotKept,
            staffPaidLeaveEnabled = c.staffPaidLeaveEnabled,
            staffPaidLeaveDays = c.staffPaidLeaveDays,
            staffPaidLeavePer = c.staffPaidLeavePer,
            monthsFromFirst = c.monthsFromFirst,
            firstMonthRule = c.firstMonthRule
        )
    }

    /** Feature toggles as (on, locked) pairs; a locked toggle's parent feature is off. */
    private val toggles: List<Pair<Boolean, Boolean>>
        get() = listOf(
            homeworkEnabled to false,
            classworkEnabled to false,
            lessonPlanEnabled to false,
            examsEnabled to false,
            // sub-feature of exams: locked (counts as off) while exams are off
            schoolResultsEnabled to !examsEnabled,
            subjectsEnabled to false,
            // sub-feature of subjects: locked (counts as off) while subjects are off
            timetableEnabled to !subjectsEnabled,
            sectionsEnabled to false,
            fitnessTestEnabled to false,
            chatEnabled to false,
            onlineTeachingEnabled to false,
            leaveManagementEnabled to false,
            staffPaidLeaveEnabled to false,
            attendanceRemarkEnabled to false,
            autoDueRemindersEnabled to false,
            instituteCalendarEnabled to false,
            photoGalleryEnabled to false,
            productStoreEnabled to false,
            customFieldsEnabled to false,
            studyMaterialEnabled to false,
            suggestionBoxEnabled to false,
            awardsEnabled to false,
            doubtsEnabled to false,
            coursesEnabled to false,
            quizEnabled to false,
            otherIncomeEnabled to false,
            manualPaymentEnabled to false,
        )

    /** Count of feature toggles that are on and not locked. */
    val featuresOn: Int
        get() = toggles.count { (on, locked) -> on && !locked }

    /** Total number of feature toggles. */
    val featureCount: Int
        get() = toggles.size
}

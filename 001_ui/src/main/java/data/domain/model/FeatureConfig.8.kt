/*
 * Holds an institute's feature switches and settings as one serializable value, with every
 * property defaulted, so kotlinx.serialization can decode input that omits any of them. The
 * companion object is stateless: forType builds a starting configuration for each institute type
 * by overriding a few defaults, while lessonPlanDefaultFor and quizDefaultFor answer separately
 * whether those two features are on by default. forType never sets lessonPlan or quiz, so both
 * stay false in its result; callers wanting the per-type defaults must consult the two helpers
 * themselves.
 */
package data.domain.model

import data.localDb.enumPackage.FeeType
import kotlinx.serialization.Serializable
import utils.documentHelper.DocumentStyle
import utils.documentHelper.ReceiptStyle

// Feature toggles and settings of an institute; the companion object builds the default
// configuration for each institute type and answers the default-feature questions.
@Serializable
data class FeatureConfig(
    val feeTypes: Set<FeeType> = emptySet(),
    val feeStructure: Boolean = false,
    val fatherName: Boolean = false,
    val fatherWhatsApp: Boolean? = null,
    val studentList: Boolean = true,
    val partialFee: Boolean = false,
    val feeDues: Boolean = false,
    val extraCharges: Boolean = false,
    val whatsAppFee: Boolean = false,
    val whatsAppFollowup: Boolean = false,
    val whatsAppAttendance: Boolean = false,
    val autoRemindFee: Boolean = false,
    val autoRemindFollowup: Boolean = false,
    val autoRemindAttendance: Boolean = false,
    val sendFeeReceiptPdf: Boolean = false,
    val digitalSignature: Boolean = false,
    val paymentConfirmation: Boolean = false,
    val lateFeeAutoCalc: Boolean = false,
    val parentLink: Boolean = false,
    val instituteLabel: String = "",
    val seatMap: Boolean = false,
    val seatLayout: Boolean = false,
    val parentPortal: Boolean = false,
    val parentPortalFees: Boolean = false,
    val parentPortalAttendance: Boolean = false,
    val parentPortalFollowUp: Boolean = false,
    val parentPortalNotices: Boolean = false,
    val parentPortalDocuments: Boolean = false,
    val parentPortalPolicies: Boolean = false,
    val enabledReports: List<String> = emptyList(),
    val studentApp: Boolean = false,
    val studentAppHomework: Boolean = false,
    val studentAppResults: Boolean = false,
    val lessonPlan: Boolean = false,
    val homeworkDiary: Boolean = false,
    val quiz: Boolean = false,
    val attendanceEnabled: Boolean? = null,
    val lessonPlanDate: Boolean = false,
    val lessonPlanTime: Boolean = false,
    val lessonPlanSubjectLabel: Boolean = false,
    val lessonPlanTodayFilter: Boolean = false,
    val homeworkDueDate: Boolean = false,
    val homeworkTargetDate: Boolean = false,
    val defaultMergeMode: Boolean = false,
    val examSchedule: Boolean = false,
    val timetable: Boolean = false,
    val resultsEnabled: Boolean? = null,
    val subjects: List<String> = emptyList(),
    val receiptPrefix: String? = null,
    val lateFeeEnabled: Boolean = false,
    val lateFeeAmount: Double = 0.0,
    val currencySymbol: String = "",
    val customReceiptStyle: Boolean = false,
    val receiptStyle: ReceiptStyle? = null,
    val documentStyle: DocumentStyle? = null,
    val idCards: Boolean = false,
    val admissionForm: Boolean = false,
    val inquiryTracking: Boolean = false,
    val staffManagement: Boolean = false,
    val expenseTracking: Boolean = false,
    val inventory: Boolean = false,
    val certificatesEnabled: Boolean? = null,
    val batchManagement: Boolean = false,
    val transport: Boolean = false,
    val hostel: Boolean = false,
    val library: Boolean = false,
    val events: Boolean = false,
    val resultCardsEnabled: Boolean? = null,
    val gradeLabels: List<String>? = null,
    val examTypes: List<String>? = null,
    val customFields: List<String>? = null,
    val resultCardSettings: ResultCardSettings? = null,
    val showCertificate: Boolean = false,
    val certificateSettings: CertificateSettings? = null,
) {
    companion object {
        /**
         * True for an unknown (null) type, COACHING and SCHOOL, and false for every other type;
         * for example, MUSIC_ACADEMY gives false.
         */
        fun lessonPlanDefaultFor(type: InstituteType?): Boolean = when (type) {
            // A null type is treated like the broad types and turns the feature on rather than
            // off.
            null -> true
            InstituteType.COACHING -> true
            InstituteType.SCHOOL -> true
            else -> false
        }

        /**
         * Same shape as lessonPlanDefaultFor but one type wider: COMPUTER_INSTITUTE also gets true
         * here, so that type has quiz on by default while lesson plans stay off.
         */
        fun quizDefaultFor(type: InstituteType?): Boolean = when (type) {
            null -> true
            InstituteType.COACHING -> true
            InstituteType.SCHOOL -> true
            InstituteType.COMPUTER_INSTITUTE -> true
            else -> false
        }

        /**
         * The when has no else branch, so it must name every InstituteType; a newly added type
         * needs its own branch here.
         */
        fun forType(type: InstituteType): FeatureConfig = when (type) {
            // Pure defaults: no fee types, student list on, and every other switch false, null or
            // empty.
            InstituteType.COACHING -> FeatureConfig()

            // Only the three fee options change; feeTypes stays empty.
            InstituteType.SCHOOL -> FeatureConfig(
                partialFee = true, feeDues = true, extraCharges = true,
            )

            // feeStructure and fatherName restate their defaults, so the real differences are the
            // two fee types and studentList switched off, the only branch that hides the student
            // list.
            InstituteType.STUDY_HALL -> FeatureConfig(
                feeTypes = setOf(FeeType.Monthly, FeeType.OneTime),
                feeStructure = false,
                fatherName = false,
                studentList = false,
            )

            // Adds installment fees alongside monthly and course-wise; fatherName repeats its
            // default.
            InstituteType.COMPUTER_INSTITUTE -> FeatureConfig(
                feeTypes = setOf(FeeType.Monthly, FeeType.CourseWise, FeeType.Installment),
                fatherName = false,
            )

            // Two types share one configuration, so changing it affects both.
            InstituteType.MUSIC_ACADEMY, InstituteType.DANCE_ACADEMY -> FeatureConfig(
                feeTypes = setOf(FeeType.Monthly, FeeType.Quarterly, FeeType.CourseWise),
                feeStructure = false,
                fatherName = false,
            )

            // Same fee types as the music and dance branch, and the only branch that turns on
            // whatsAppFee.
            InstituteType.SPORTS_ACADEMY, InstituteType.MARTIAL_ARTS -> FeatureConfig(
                feeTypes = setOf(FeeType.Monthly, FeeType.Quarterly, FeeType.CourseWise),
                feeStructure = false,
                fatherName = false,
                whatsAppFee = true,
            )
        }
    }
}

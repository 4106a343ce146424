package data.network.dto

import kotlinx.serialization.Serializable

/**
 * The newest lastModified (epoch seconds) the local database holds for each synced table, sent
 * with every sync and write so the server returns only newer rows. Tables that came later are
 * nullable: null means the table holds no row yet.
 */
@Serializable
data class LastModifiedDto(
    val student: Long = 0L,
    val staff: Long = 0L,
    val batch: Long = 0L,
    val attendance: Long = 0L,
    val batchStudentRelation: Long = 0L,
    val classWork: Long = 0L,
    val exam: Long = 0L,
    val examContainer: Long = 0L,
    val enquiry: Long = 0L,
    val enquiryNote: Long = 0L,
    val expense: Long = 0L,
    val expenseCategory: Long = 0L,
    val homeWork: Long = 0L,
    val homeWorkContainer: Long = 0L,
    val staffAttendance: Long = 0L,
    val staffBatchRelation: Long = 0L,
    val staffPermission: Long = 0L,
    val salary: Long = 0L,
    val feeCategory: Long = 0L,
    val feeStudentRelation: Long = 0L,
    val feePayment: Long = 0L,
    val feeReceipt: Long = 0L,
    val installment: Long = 0L,
    val deletedRows: Long = 0L,
    val announcement: Long? = null,
    val examSeries: Long? = null,
    val subject: Long? = null,
    val section: Long? = null,
    val galleryAlbums: Long? = null,
    val galleryImages: Long? = null,
    val products: Long? = null,
    val productOrders: Long? = null,
    val fitnessTests: Long? = null,
    val periodDefinition: Long? = null,
    val timetableSlot: Long? = null,
    val batchSubjectAssignment: Long? = null,
    val onlinePayment: Long? = null,
    val customField: Long? = null,
    val studyMaterial: Long? = null,
    val incomeCategory: Long? = null,
    val income: Long? = null,
    val leaveRequest: Long? = null,
    val lateFeeRule: Long? = null,
    val poll: Long? = null,
    val pollOption: Long? = null,
    val pollVote: Long? = null,
    val paymentConfirmation: Long? = null,
    val admissionForm: Long? = null,
    val calendarEntry: Long? = null,
    val staffTask: Long? = null,
    val studentNote: Long? = null,
    val lessonPlan: Long? = null,
)

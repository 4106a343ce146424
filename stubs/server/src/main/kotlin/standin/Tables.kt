// Stand-in for the app's backend (backend.example): the synced tables it keeps per institute.
package standin

/**
 * One synced table: [name] is the sync table name the app sends (`students`, `leaveRequest`, …),
 * [pk] the row's id key (null: one row per institute, as for `settings`), [code] the rowType written
 * to `deletedRows` when a row goes (null: none), [aliases] the other names the app uses for it: the
 * write names of `upsert/<name>` and `delete/<name>` and the keys of its lastModifiedDto.
 */
class Table(val name: String, val pk: String?, val code: Int?, vararg val aliases: String)

object Tables {
    const val DELETED_ROWS = "deletedRows"

    val all = listOf(
        Table("students", "studentId", 17, "student"),
        Table("staff", "staffId", 15),
        Table("staffEntryLog", "uid", null),
        Table("batches", "batchId", 2, "batch"),
        Table("attendance", "attendanceId", 1),
        Table("batchStudentRelations", "batchStudentRelationId", 3, "batchStudentRelation"),
        Table("classWork", "classWorkId", 4),
        Table("exam", "examId", 7),
        Table("examContainers", "examContainerId", 8, "examContainer"),
        Table("enquiries", "enquiryId", 5, "enquiry"),
        Table("enquiryNotes", "enquiryNoteId", 6, "enquiryNote"),
        Table("expenses", "expenseId", 9, "expense"),
        Table("expenseCategories", "expenseCategoryId", 10, "expenseCategory"),
        Table("incomes", "incomeId", 38, "income"),
        Table("incomeCategories", "incomeCategoryId", 39, "incomeCategory"),
        Table("leaveRequest", "leaveId", 40, "leave"),
        Table("calendarEntry", "calendarEntryId", 45),
        Table("staffTask", "staffTaskId", 49),
        Table("studyMaterial", "materialId", 50),
        Table("studentNote", "studentNoteId", 51),
        Table("lessonPlan", "lessonPlanId", 52),
        Table("lateFeeRule", "lateFeeRuleId", 41),
        Table("homeWork", "homeWorkId", 12),
        Table("homeWorkContainers", "homeWorkContainerId", 13, "homeWorkContainer"),
        Table("staffAttendance", "staffAttendanceId", 16),
        Table("teacherBatchRelations", "relationId", 20, "staffBatchRelation", "teacherBatchRelation"),
        Table("teacherPermissions", "permissionId", null, "staffPermission", "teacherPermission"),
        Table("salaries", "salaryId", 14, "salary"),
        Table("feeCategories", "feeCategoryId", 21, "feeCategory"),
        Table("feeStudentRelations", "feeStudentRelationId", 22, "feeStudentRelation"),
        Table("feePayments", "feePaymentId", 24, "feePayment"),
        Table("feeReceipts", "feeReceiptId", 23, "feeReceipt"),
        Table("installments", "installmentId", 25, "installment"),
        Table("settings", null, null),
        Table("notificationTemplates", "notificationTemplateId", null, "notificationTemplate"),
        Table("announcements", "announcementId", 26, "announcement"),
        Table("examSeries", "examSeriesId", 27),
        Table("subjects", "subjectId", 28, "subject"),
        Table("sections", "sectionId", 33, "section"),
        Table("galleryAlbums", "albumId", 29, "galleryAlbum"),
        Table("galleryImages", "imageId", 30, "galleryImage"),
        Table("products", "productId", 31, "product"),
        Table("productOrders", "orderId", 32, "productOrder"),
        Table("fitnessTests", "fitnessTestId", 34, "fitnessTest"),
        Table("periodDefinitions", "periodDefinitionId", 35, "periodDefinition"),
        Table("timetableSlots", "timetableSlotId", 36, "timetableSlot"),
        Table("batchSubjectAssignments", "batchSubjectAssignmentId", 37, "batchSubjectAssignment"),
        Table("onlinePayments", "paymentId", null, "onlinePayment"),
        Table("customFields", "fieldId", null, "customField"),
        Table("poll", "pollId", 42),
        Table("pollOption", "pollOptionId", 43),
        Table("pollVote", "pollVoteId", 44),
        Table("paymentConfirmation", "confirmationId", null),
        Table("admissionForm", "formId", null),
        Table(DELETED_ROWS, null, null),
    )

    private val byName = all.flatMap { t -> (listOf(t.name) + t.aliases).map { it to t } }.toMap()

    /** The table a sync name, write name or lastModifiedDto key stands for; null when none. */
    fun of(name: String): Table? = byName[name]

    /** Rows that go with a deleted parent row: (parent table, child table, the child's key to the parent). */
    val cascades = listOf(
        Triple("feeReceipts", "feePayments", "feeReceiptId"),
        Triple("homeWorkContainers", "homeWork", "homeWorkContainerId"),
        Triple("examContainers", "exam", "examContainerId"),
        Triple("poll", "pollOption", "pollId"),
        Triple("poll", "pollVote", "pollId"),
        Triple("sections", "timetableSlots", "sectionId"),
        Triple("galleryAlbums", "galleryImages", "albumId"),
        Triple("enquiries", "enquiryNotes", "enquiryId"),
    )
}

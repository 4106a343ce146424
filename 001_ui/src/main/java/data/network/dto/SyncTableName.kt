/*
 * Maps each synced data set to the string key it is stored under, and gives one fixed sequence for
 * walking all of them. Callers read tableName for the key and call getAllTablesInOrder for the
 * sequence. The sequence is a separate, hand-written list, so declaration order here has no effect
 * on it.
 */
package data.network.dto

/**
 * The key is not always the constant's name in camel case: for example, EXAMS maps to "exam" and
 * LEAVES maps to "leaveRequest". Any lookup must use tableName rather than name.
 */
enum class SyncTableName(val tableName: String) {
    STUDENTS("students"),
    STAFF("staff"),
    BATCHES("batches"),
    ATTENDANCE("attendance"),
    BATCH_STUDENT_RELATIONS("batchStudentRelations"),
    CLASS_WORK("classWork"),
    /**
     * Singular key under a plural constant, as with POLLS and several others. Renaming the key
     * changes which stored table this constant points to.
     */
    EXAMS("exam"),
    EXAM_CONTAINERS("examContainers"),
    ENQUIRIES("enquiries"),
    ENQUIRY_NOTES("enquiryNotes"),
    EXPENSES("expenses"),
    EXPENSE_CATEGORIES("expenseCategories"),
    INCOMES("incomes"),
    INCOME_CATEGORIES("incomeCategories"),
    LEAVES("leaveRequest"),
    CALENDAR_ENTRIES("calendarEntry"),
    STAFF_TASKS("staffTask"),
    STUDY_MATERIALS("studyMaterial"),
    STUDENT_NOTES("studentNote"),
    LESSON_PLANS("lessonPlan"),
    LATE_FEE_RULES("lateFeeRule"),
    HOME_WORK("homeWork"),
    HOME_WORK_CONTAINERS("homeWorkContainers"),
    STAFF_ATTENDANCE("staffAttendance"),
    TEACHER_BATCH_RELATIONS("teacherBatchRelations"),
    TEACHER_PERMISSIONS("teacherPermissions"),
    SALARIES("salaries"),
    DELETED_ROWS("deletedRows"),
    FEE_CATEGORIES("feeCategories"),
    FEE_STUDENT_RELATIONS("feeStudentRelations"),
    FEE_PAYMENTS("feePayments"),
    FEE_RECEIPTS("feeReceipts"),
    INSTALLMENTS("installments"),
    SETTINGS("settings"),
    NOTIFICATION_TEMPLATES("notificationTemplates"),
    ANNOUNCEMENTS("announcements"),
    EXAM_SERIES("examSeries"),
    SUBJECT("subjects"),
    SECTION("sections"),
    GALLERY_ALBUMS("galleryAlbums"),
    GALLERY_IMAGES("galleryImages"),
    PRODUCTS("products"),
    PRODUCT_ORDERS("productOrders"),
    FITNESS_TESTS("fitnessTests"),
    PERIOD_DEFINITIONS("periodDefinitions"),
    TIMETABLE_SLOTS("timetableSlots"),
    BATCH_SUBJECT_ASSIGNMENTS("batchSubjectAssignments"),
    ONLINE_PAYMENTS("onlinePayments"),
    CUSTOM_FIELDS("customFields"),
    POLLS("poll"),
    POLL_OPTIONS("pollOption"),
    POLL_VOTES("pollVote"),
    PAYMENT_CONFIRMATION("paymentConfirmation"),
    /**
     * The semicolon ends the entry list; Kotlin requires it because the companion object follows.
     */
    ADMISSION_FORM("admissionForm");


    companion object {
        /**
         * Builds a new list on each call that names all 54 constants exactly once, but in its own
         * order. For example, SETTINGS is fourth here though declared much later, and
         * CALENDAR_ENTRIES through LESSON_PLANS come last. A newly added constant is not returned
         * until it is also written into this list.
         */
        fun getAllTablesInOrder(): List<SyncTableName> {
            return listOf(
                STUDENTS,
                STAFF,
                BATCHES,
                SETTINGS,
                NOTIFICATION_TEMPLATES,
                ATTENDANCE,
                BATCH_STUDENT_RELATIONS,
                TEACHER_BATCH_RELATIONS,
                TEACHER_PERMISSIONS,
                EXAMS,
                EXAM_CONTAINERS,
                EXAM_SERIES,
                SUBJECT,
                SECTION,
                CLASS_WORK,
                HOME_WORK,
                HOME_WORK_CONTAINERS,
                EXPENSES,
                EXPENSE_CATEGORIES,
                INCOMES,
                INCOME_CATEGORIES,
                LEAVES,
                LATE_FEE_RULES,
                ENQUIRIES,
                ENQUIRY_NOTES,
                SALARIES,
                FEE_CATEGORIES,
                FEE_STUDENT_RELATIONS,
                FEE_PAYMENTS,
                FEE_RECEIPTS,
                INSTALLMENTS,
                DELETED_ROWS,
                STAFF_ATTENDANCE,
                ANNOUNCEMENTS,
                GALLERY_ALBUMS,
                GALLERY_IMAGES,
                PRODUCTS,
                PRODUCT_ORDERS,
                FITNESS_TESTS,
                PERIOD_DEFINITIONS,
                BATCH_SUBJECT_ASSIGNMENTS,
                TIMETABLE_SLOTS,
                ONLINE_PAYMENTS,
                CUSTOM_FIELDS,
                POLLS,
                POLL_OPTIONS,
                POLL_VOTES,
                PAYMENT_CONFIRMATION,
                ADMISSION_FORM,
                CALENDAR_ENTRIES,
                STAFF_TASKS,
                STUDY_MATERIALS,
                STUDENT_NOTES,
                LESSON_PLANS
            )
        }
    }
}

package screenshot

import data.domain.model.Attendance
import data.domain.model.Batch
import data.domain.model.FeeData
import data.domain.model.Installment
import data.domain.model.Student
import data.domain.model.StudentDueItem
import data.domain.useCaseModel.ExpenseDataModel
import data.domain.useCaseModel.IncomeDataModel
import data.domain.useCaseModel.StudentProfileExamModel
import data.domain.useCaseModel.StudentProfileHomeworkModel
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.PaymentMode
import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import ui.batch.BatchDays
import ui.collectedFees.model.FeePaymentItem
import ui.collectedFees.model.FeeReceiptItem
import ui.student.repository.model.BatchDetails
import ui.student.repository.model.BatchFeeDetails

// Sample students, receipts, dues, batches, attendance, exam and homework records for the
// migration screenshots.

private val lab = Batch(4, 0, "Science lab", ActiveCloseStatus.Active, 660, BatchDays.bit(DayOfWeek.SATURDAY), 0L)

private val chess = Batch(5, 0, "Chess club", ActiveCloseStatus.Active, 480, BatchDays.bit(DayOfWeek.SUNDAY), 0L)

/**
 * Only id, name and gender vary. Every other field, from the phone numbers to the school, is
 * shared by all sample students.
 */
private fun person(id: Int, name: String, gender: Gender = Gender.Male) = Student(
    id, null, name, "Mehul Patel", "Meena Patel", LocalDate(2011, 3, 9), gender, "9800000001", "9800000000",
    "12, Shanti Nagar, Adajan, Surat", null, null, "St. Xavier's", 14, "9", ActiveCloseStatus.Active, "4821",
    1760000000L, 0L,
)

// ---------- fee screenshot data ----------

private fun receipt(
    id: Int,
    student: Student,
    batch: Batch,
    date: LocalDate,
    mode: PaymentMode,
    amount: Double,
    fsr: Int = id,
    label: String = "Tuition",
    from: LocalDate = date,
    till: LocalDate = date,
) = FeeReceiptItem(
    feeId = id,
    feeReceiptNo = 100 + id,
    studentId = student.studentId!!,
    batchId = batch.batchId!!,
    feeReceiptUniqueId = "R-$id",
    date = date,
    payMode = mode,
    remark = null,
    batch = batch,
    student = student,
    feeItemList = listOf(
        FeePaymentItem(
            feeId = id,
            feeReceiptNo = 100 + id,
            batchId = batch.batchId!!,
            studentId = student.studentId!!,
            studentFeeRelId = fsr,
            feeType = FeeType.Monthly,
            amountPaid = amount,
            isPartialFee = false,
            isPartialFeePayment = false,
            date = date,
            severityString = null,
            remark = null,
            feeBatchRel = 1,
            feeCategory = label,
            fromDate = from,
            tillDate = till,
            amountExpected = amount,
            charges = 0.0,
        ),
    ),
)

/**
 * The five receipts sum to 12,500 over the last seven days. Today's two come to 5,000: 2,000 cash
 * and 3,000 UPI. Each receipt number is 100 + id, and fsr defaults to the id.
 */
private fun revenueReceipts(today: LocalDate): List<FeeReceiptItem> {
    val aarav = person(1, "Aarav Patel")
    val diya = person(2, "Diya Shah")
    val kabir = person(3, "Kabir Mehta")
    val om = person(4, "Om Trivedi")
    return listOf(
        receipt(1, aarav, class9, today, PaymentMode.Cash, 2000.0),
        receipt(2, diya, class10, today, PaymentMode.UPI, 3000.0),
        receipt(3, kabir, class9, today.minus(DatePeriod(days = 1)), PaymentMode.UPI, 2000.0),
        receipt(4, om, class10, today.minus(DatePeriod(days = 3)), PaymentMode.Cash, 1500.0, label = "Exam fee"),
        receipt(5, aarav, class9, today.minus(DatePeriod(days = 6)), PaymentMode.Cheque, 4000.0),
    )
}

/**
 * This is a single row of 5,000, dated two days back.
 */
private fun income(today: LocalDate): List<IncomeDataModel> =
    listOf(
        IncomeDataModel(1, 1, "Hall rent", 5000.0, "Sunday hall", today.minus(DatePeriod(days = 2))),
    )

private fun expenses(today: LocalDate): List<ExpenseDataModel> {
    // expense ₹36,200
    val rows = listOf("Rent" to 20000.0, "Power" to 6400.0, "Ads" to 5000.0, "Paper" to 4200.0, "Tea" to 600.0)
    // Row i is dated i*2 days back, so Tea lands 8 days ago. The first id is zero-based and the
    // second is one-based. The amounts total 36,200.
    return rows.mapIndexed { i, (title, amount) ->
        ExpenseDataModel(i, i + 1, title, amount, title, today.minus(DatePeriod(days = i * 2)))
    }
}

// ---------- student pending dues ----------

private fun due(
    id: Int,
    name: String,
    batch: String,
    amount: Double,
    type: FeeType,
    from: LocalDate,
    late: Double = 0.0,
    gender: Gender = Gender.Male,
) = StudentDueItem(
    studentId = id,
    studentName = name,
    batchId = null,
    studentGender = gender,
    studentEnrollNo = null,
    studentMobileNo = "980000000$id",
    parentMobileNo = "980000000$id",
    studentActiveStatus = ActiveCloseStatus.Active,
    fees = listOf(
        FeeData(
            id,
            id,
            0,
            batch,
            10 + id,
            from,
            feeId = id,
            batchId = 1,
            feeCategory = "Tuition",
            feeType = type,
            feeDueAmount = amount,
            isStudentFeeRel = true,
            endDueInApp = false,
            endDueTotalData = amount,
            endDueStartDate = from,
            lateFeeCharges = late,
        ),
    ),
)

/**
 * Ids stay single-digit because due() appends the id to "980000000". An id of 10 or more would
 * give an eleven-digit phone number. Start dates fall 2 months, 20 days and 10 days before today.
 */
private fun migrateDues(today: LocalDate): List<StudentDueItem> = listOf(
        due(1, "Aarav Patel", "Class 9 Maths", 4000.0, FeeType.Monthly, today.minus(DatePeriod(months = 2)), late = 100.0),
        due(2, "Diya Shah", "Class 10 Science", 3000.0, FeeType.OneTime, today.minus(DatePeriod(days = 20)), gender = Gender.Female),
        due(3, "Kabir Mehta", "Weekend batch", 1200.0, FeeType.Monthly, today.minus(DatePeriod(days = 10))),
    )

// ---------- owes-fees profile ----------

private fun fee(
    fsr: Int,
    name: String,
    type: FeeType,
    expected: Double,
    due: Double = 0.0,
    from: LocalDate? = null,
    till: LocalDate? = null,
    late: Double = 0.0,
    installments: List<Installment> = emptyList(),
) = BatchFeeDetails(
    studentFeeRelId = fsr,
    studentId = 1,
    feeCategory = name,
    feeType = type,
    amountExpected = expected,
    amountDue = due,
    fromDate = from,
    tillDate = till,
    installments = installments,
    lateFeeCharges = late,
)

/**
 * The Class 9 row's due of 4000 equals fee 501's due plus 0 for admission. Its trailing 100.0
 * repeats fee 501's late charge.
 */
private fun owesBatches(): List<BatchDetails> {
    // This fixed date is the Class 9 start, so the profile looks the same whatever the real date
    // is.
    val today = LocalDate(2026, 6, 1)
    val class9Fees = listOf(
        fee(501, "Tuition", FeeType.Monthly, 2000.0, due = 4000.0, from = LocalDate(2026, 9, 1), till = LocalDate(2026, 10, 1), late = 100.0),
        fee(502, "Admission", FeeType.OneTime, 500.0, due = 0.0),
    )
    // Summer camp closed on 31 May. Its 2500 matches receipt 22, and it has nothing due.
    return listOf(
        BatchDetails(1, "Class 9 Maths", 0, 101, today, null, 8500.0, 4000.0, class9Fees, 100.0),
        BatchDetails(
            3, "Summer camp", 0, 103, LocalDate(2026, 4, 1), LocalDate(2026, 5, 31), 2500.0, 0.0, emptyList(),
        ),
    )
}

/**
 * Receipts run newest first. For fee 501 at 2000 a month, receipt 97 (4000) covers June–July and
 * receipt 118 (2000) covers August. That leaves September–October unpaid, which is the 4000 due
 * set in owesBatches.
 */
private fun owesReceipts(): List<FeeReceiptItem> {
    val student = person(1, "Aarav Patel")
    return listOf(
        receipt(118, student, class9, LocalDate(2026, 10, 14), PaymentMode.Cash, 2000.0, fsr = 501, from = LocalDate(2026, 8, 1), till = LocalDate(2026, 8, 31)),
        receipt(97, student, class9, LocalDate(2026, 9, 8), PaymentMode.Cheque, 4000.0, fsr = 501, from = LocalDate(2026, 6, 1), till = LocalDate(2026, 7, 31)),
        receipt(61, student, class9, LocalDate(2026, 6, 1), PaymentMode.UPI, 500.0, fsr = 502, label = "Admission"),
        receipt(22, student, class9, LocalDate(2026, 4, 2), PaymentMode.Cash, 2500.0, fsr = 900, label = "Summer camp"),
        receipt(15, student, class9, LocalDate(2026, 3, 28), PaymentMode.Cash, 300.0, fsr = 901, label = "Books"),
    )
}

// ---------- paid-ahead profile ----------

private fun aheadBatches(): List<BatchDetails> {
    // The Science lab start and its first installment both fall on this date. The installments
    // then follow at two-month steps.
    val today = LocalDate(2026, 7, 1)
    return listOf(
        // paid to Dec, fully settled
        BatchDetails(
            2, "Class 10 Science", 0, 201, LocalDate(2026, 6, 10), null, 15000.0, 0.0,
            listOf(
                fee(601, "Tuition", FeeType.Monthly, 3000.0),
            ),
        ),
        BatchDetails(
            4, "Science lab", 0, 202, today, null, 3000.0, 0.0,
            listOf(
                fee(602, "Lab course", FeeType.Installment, 4500.0,
                    installments = listOf(
                        aheadBatchesInst(1, LocalDate(2026, 7, 1)),
                        aheadBatchesInst(2, LocalDate(2026, 9, 1)),
                        aheadBatchesInst(3, LocalDate(2026, 11, 1)),
                    ),),
            ),
        ),
        BatchDetails(
            5, "Chess club", 0, 203, LocalDate(2026, 8, 5), null, 1500.0, 0.0,
            listOf(fee(603, "Club fee", FeeType.Monthly, 500.0)),
        ),
    )
}

/**
 * For Class 10 at 3000 a month, receipt 128 pays October and receipt 140 pays 6000, which is
 * November–December at two months. Receipt 110 pays 1500, one third of the 4500 lab course.
 */
private fun aheadReceipts(): List<FeeReceiptItem> {
    val student = person(2, "Diya Shah", Gender.Female)
    // covered ₹6,000 ahead into November
    return listOf(
        receipt(140, student, class10, LocalDate(2026, 10, 15), PaymentMode.UPI, 6000.0, fsr = 601, from = LocalDate(2026, 11, 1), till = LocalDate(2026, 12, 31)),
        receipt(131, student, chess, LocalDate(2026, 10, 5), PaymentMode.Cash, 500.0, 603, "Club fee", LocalDate(2026, 10, 1), LocalDate(2026, 10, 31)),
        receipt(128, student, class10, LocalDate(2026, 10, 1), PaymentMode.UPI, 3000.0, fsr = 601, from = LocalDate(2026, 10, 1), till = LocalDate(2026, 10, 31)),
        receipt(110, student, lab, LocalDate(2026, 9, 1), PaymentMode.UPI, 1500.0, fsr = 602, label = "Lab course"),
    )
}

// ---------- attendance profile ----------

private fun studentMarks(rel: Int): List<Attendance> {
    // Keys are October 2026 days and also become the dateId. mapOf keeps insertion order, so the 2
    // Oct holiday comes last rather than in date order. A map cannot hold the same day twice. The
    // totals are 5 present, 1 absent, 1 leave and 1 holiday.
    val marks = mapOf(
        1 to StudentAttendanceStatus.Present,
        3 to StudentAttendanceStatus.Present,
        6 to StudentAttendanceStatus.Present,
        8 to StudentAttendanceStatus.Absent,
        10 to StudentAttendanceStatus.Present,
        13 to StudentAttendanceStatus.Leave,
        2 to StudentAttendanceStatus.Holiday, // 2 Oct · class Gandhi Jayanti
    )
    return marks.map { (day, status) ->
        Attendance(day, 2, 2, rel, status, LocalDate(2026, 10, day), 0L)
    }
}

private fun history(rel: Int): List<Attendance> {
    // Ten months' worth of May–September days 1–20 make 100 records. A day is Absent when it
    // divides evenly by month + 2: May 7 and 14, June 8 and 16, July 9 and 18, August 10 and 20,
    // September 11. That is 9 absences. dateId packs month and day, so 14 July becomes 714, which
    // never collides with the October ids 1–13.
    val past = (5..9).flatMap { m ->
        (1..20).map { d ->
            Attendance(
                dateId = m * 100 + d, batchId = 2, teacherId = 2, studentFeeBatchRelId = rel,
                status = if (d % (m + 2) == 0) StudentAttendanceStatus.Absent else StudentAttendanceStatus.Present,
                date = LocalDate(2026, m, d), markedDateTimeStamp = 0L,
            )
        }
    }
    // The October marks follow the chronological history, so the list is not sorted overall.
    return past + studentMarks(rel)
}

// ---------- exams & homework profiles ----------

private fun exams(): List<StudentProfileExamModel> =
    listOf(
        StudentProfileExamModel(
            id = 1, examId = 1, batchId = 1, feeVerificationUnitId = 0, batchTitle = "Class 9 Maths",
            examTitle = "Algebra test", examDate = LocalDate(2026, 10, 12), obtainedMarks = 42.0,
            isPresent = true, totalMaxMarks = 50.0, teacherRemark = "",
        ),
        StudentProfileExamModel(
            id = 2, examId = 2, batchId = 1, feeVerificationUnitId = 0, batchTitle = "Class 9 Maths",
            examTitle = "Geometry unit test", examDate = LocalDate(2026, 9, 28), obtainedMarks = 35.0,
            isPresent = true, totalMaxMarks = 50.0, teacherRemark = "",
        ),
        StudentProfileExamModel(
            id = 3, examId = 3, batchId = 1, feeVerificationUnitId = 0, batchTitle = "Class 9 Maths",
            examTitle = "Unit 1", examDate = LocalDate(2026, 9, 5), obtainedMarks = 0.0, isPresent = false,
            totalMaxMarks = 50.0, teacherRemark = "",
        ),
    )

/**
 * Together with the ten worksheets, the ids run 1–13 with no repeats. Entry 13 alone has no
 * homeworkId, no batch and badge 0.
 */
private fun homework(): List<StudentProfileHomeworkModel> {
    return listOf(
        StudentProfileHomeworkModel(
            id = 1, homeworkId = 1, feeVerificationUnitId = 0, badgeIndex = 1, batchId = 101,
            batchTitle = "Class 9 Maths", note = "Exercise 4.2, questions 1 to 10", newDate = LocalDate(2026, 10, 12),
            malpracticeCount = 2,
        ),
        StudentProfileHomeworkModel(
            id = 2, homeworkId = 2, feeVerificationUnitId = 0, badgeIndex = 1, batchId = 101,
            batchTitle = "Class 9 Maths", note = "Read chapter 3 and draw the diagrams", newDate = LocalDate(2026, 10, 14),
            malpracticeCount = 0,
        ),
        StudentProfileHomeworkModel(
            id = 13, homeworkId = null, feeVerificationUnitId = 0, badgeIndex = 0, batchId = 0,
            batchTitle = null, note = "Extra practice: 5 sums on fractions from chapter 2", newDate = LocalDate(2026, 10, 13),
            malpracticeCount = 0,
        ),
    ) + (3..12).map {
        // Worksheet n is dated n September, which is valid because n stops at 12. Only worksheet 7
        // has a malpractice count of 2.
        StudentProfileHomeworkModel(
            id = it, homeworkId = it, feeVerificationUnitId = 0, badgeIndex = 1, batchId = 101,
            batchTitle = "Class 9 Maths", note = "Worksheet $it", newDate = LocalDate(2026, 9, it),
            malpracticeCount = if (it == 7) 2 else 1,
        )
    }
}

/*
 * Builds a fixed demo institute in memory: one admin, five batches, 28 students, ten recent fee
 * receipts, eight dues entries and a month of attendance for each student. Every date is computed
 * relative to `today`, which is read once when the object initializes. Plain `FakeBatch` and
 * `FakeStudent` records hold the source data, and helper functions convert them into the app's
 * domain and UI models. Students are linked to batches only through `batchId`, and derived ids
 * such as `relationId` keep receipts, dues and attendance for the same student consistent.
 * Properties initialize in source order, so each `val` must stay below everything it reads.
 */
package ui.startUp.intro

import data.domain.model.Admin
import data.domain.model.Attendance
import data.domain.model.Batch
import data.domain.model.FeeData
import data.domain.model.Student
import data.domain.model.StudentDueItem
import data.domain.useCaseModel.BatchListItem
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.PaymentMode
import data.localDb.enumPackage.StudentAttendanceStatus

import kotlinx.datetime.Clock
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus

import ui.collectedFees.model.FeePaymentItem
import ui.collectedFees.model.FeeReceiptItem
import ui.student.repository.model.AssignedBatchStudentSearchItem
import ui.student.repository.model.StudentSearchItem

import utils.StudentProfile
import utils.User
import utils.newLocalDate

/**
 * In-memory sample institute used as demo data. Everything here is synthetic; no backend or
 * database is involved.
 */
object SampleInstitute {

    /**
     * Read once at initialization, so every date derived from it stays fixed for the lifetime of
     * the process, even across midnight.
     */
    val today: LocalDate = newLocalDate()

    /**
     * Subtracts whole days through `DatePeriod`, so it crosses month and year boundaries
     * correctly.
     */
    fun daysAgo(n: Int): LocalDate = today.minus(DatePeriod(days = n))
    fun daysAhead(n: Int): LocalDate = today.plus(DatePeriod(days = n))
    /**
     * Unlike the date helpers, this reads the live clock rather than `today`. The `60L` makes the
     * multiplication run on `Long`, so 5 minutes gives now minus 300 seconds.
     */
    fun secondsAgo(minutesAgo: Int): Long =
        Clock.System.now().epochSeconds - minutesAgo * 60L

    /**
     * Takes the first day of the current month and steps back one month, so in mid-March this is
     * the 1st of February.
     */
    val lastMonthStart: LocalDate =
        LocalDate(today.year, today.month, 1).minus(DatePeriod(months = 1))
    /**
     * Walks forward one day at a time and stops at the first date outside `lastMonthStart`'s
     * month, so February gives 28 or 29 entries.
     */
    val lastMonthDays: List<LocalDate> = generateSequence(lastMonthStart) {
        it.plus(DatePeriod(days = 1))
    }.takeWhile { it.month == lastMonthStart.month }.toList()

    // ---- Admin ----
    val admin = Admin(
        adminUserId = 1,
        name = "Rajesh Mehta",
        email = "hello@demo-institute.example",
        authUid = "",
        image = null,
        signUpDate = daysAgo(420),
        expiryDate = daysAhead(300),
        maxStudent = 500,
        pinCode = 380015,
        instituteCode = "store-demo",
        password = "",
        instituteName = "Sunrise Academy",
        instituteAddress = "Satellite Road, Ahmedabad",
        phoneNumber = "98250 12345",
        subscriptionInfo = null,
    )
    /**
     * Wraps `admin` for the admin role, so `admin` must be declared above it.
     */
    val adminUser: User = User.AdminUser(admin)

    // ---- Batches ----
    data class FakeBatch(val id: Int, val name: String, val image: Int, val monthlyFee: Double)

    /**
     * Batch ids 1 to 5 must cover every `FakeStudent.batchId`, because `batchOf` looks batches up
     * with `first`, which throws if there is no match.
     */
    val batches = listOf(
        FakeBatch(1, "Class 10 - Science", 1, 2500.0),
        FakeBatch(2, "Class 12 - Commerce", 2, 3000.0),
        FakeBatch(3, "Class 8 - Maths", 3, 1500.0),
        FakeBatch(4, "JEE Foundation", 4, 4500.0),
        FakeBatch(5, "Spoken English", 5, 1200.0),
    )

    // ---- Students ----
    data class FakeStudent(
        val id: Int,
        val name: String,
        val father: String,
        val gender: Gender,
        val batchId: Int,
        val roll: Int,
    ) {
        // Derived from the id. For id 1, `25000000 + 7919 = 25007919`, which gives `"9825007919"`.
        // The largest id here, 28, yields 25221732, so the sum always has eight digits and
        // `takeLast(8)` keeps all of them.
        val mobile: String get() = "98" + (25000000 + id * 7919).toString().takeLast(8)
    }

    /**
     * Ids run 1 to 28 in list order, so `students[n]` has id `n + 1`. Batch sizes are 8, 6, 5, 5
     * and 4.
     */
    val students = listOf(
        FakeStudent(1, "Aarav Shah", "Nilesh Shah", Gender.Male, 1, 1),
        FakeStudent(2, "Diya Patel", "Ketan Patel", Gender.Female, 1, 2),
        FakeStudent(3, "Vivaan Joshi", "Manish Joshi", Gender.Male, 1, 3),
        FakeStudent(4, "Ananya Desai", "Hitesh Desai", Gender.Female, 1, 4),
        FakeStudent(5, "Arjun Mehta", "Sanjay Mehta", Gender.Male, 1, 5),
        FakeStudent(6, "Isha Trivedi", "Paresh Trivedi", Gender.Female, 1, 6),
        FakeStudent(7, "Kabir Rao", "Suresh Rao", Gender.Male, 1, 7),
        FakeStudent(8, "Meera Iyer", "Venkat Iyer", Gender.Female, 1, 8),
        FakeStudent(9, "Reyansh Gupta", "Amit Gupta", Gender.Male, 2, 1),
        FakeStudent(10, "Saanvi Nair", "Rajeev Nair", Gender.Female, 2, 2),
        FakeStudent(11, "Aditya Kulkarni", "Prakash Kulkarni", Gender.Male, 2, 3),
        FakeStudent(12, "Kavya Reddy", "Srinivas Reddy", Gender.Female, 2, 4),
        FakeStudent(13, "Rohan Verma", "Anil Verma", Gender.Male, 2, 5),
        FakeStudent(14, "Priya Sharma", "Deepak Sharma", Gender.Female, 2, 6),
        FakeStudent(15, "Yash Chauhan", "Mahesh Chauhan", Gender.Male, 3, 1),
        FakeStudent(16, "Riya Bhatt", "Jignesh Bhatt", Gender.Female, 3, 2),
        FakeStudent(17, "Dhruv Pandya", "Rakesh Pandya", Gender.Male, 3, 3),
        FakeStudent(18, "Tanvi Parekh", "Mehul Parekh", Gender.Female, 3, 4),
        FakeStudent(19, "Krish Solanki", "Bharat Solanki", Gender.Male, 3, 5),
        FakeStudent(20, "Aditi Kapoor", "Rohit Kapoor", Gender.Female, 4, 1),
        FakeStudent(21, "Ishaan Malhotra", "Vikas Malhotra", Gender.Male, 4, 2),
        FakeStudent(22, "Navya Singh", "Rajendra Singh", Gender.Female, 4, 3),
        FakeStudent(23, "Atharv Jain", "Sunil Jain", Gender.Male, 4, 4),
        FakeStudent(24, "Myra Agarwal", "Pankaj Agarwal", Gender.Female, 4, 5),
        FakeStudent(25, "Vihaan Thakkar", "Chirag Thakkar", Gender.Male, 5, 1),
        FakeStudent(26, "Anika Menon", "Suresh Menon", Gender.Female, 5, 2),
        FakeStudent(27, "Sai Krishnan", "Ravi Krishnan", Gender.Male, 5, 3),
        FakeStudent(28, "Pooja Raval", "Nitin Raval", Gender.Female, 5, 4),
    )

    // ---- Relation ids (batch<->student pairing) ----
    // Each sample student belongs to exactly one batch, so the relation id is derived from the
    // student id.
    fun relationId(s: FakeStudent): Int = 100 + s.id
    /**
     * Throws `NoSuchElementException` if a student's `batchId` has no entry in `batches`.
     */
    fun batchOf(s: FakeStudent): FakeBatch = batches.first { it.id == s.batchId }
    /**
     * Scans the whole student list on every call.
     */
    fun studentsOf(batchId: Int): List<FakeStudent> = students.filter { it.batchId == batchId }

    /**
     * The active count is the number of students in each batch (8 for batch 1, 4 for batch 5), and
     * closed is always 0.
     */
    fun batchListItems(): List<BatchListItem> = batches.map { b ->
        BatchListItem(
            batchId = b.id, batchImage = b.image, batchName = b.name,
            batchStatus = ActiveCloseStatus.Active,
            active = studentsOf(b.id).size, close = 0,
        )
    }

    /**
     * `lastModified` is 0 here, as in every domain model this object builds.
     */
    fun domainBatch(b: FakeBatch): Batch = Batch(
        batchId = b.id, batchImage = b.image, batchName = b.name,
        batchStatus = ActiveCloseStatus.Active, lastModified = 0,
    )

    // ---- Search / profile ----
    fun searchItem(s: FakeStudent): StudentSearchItem = StudentSearchItem(
        studentId = s.id, status = ActiveCloseStatus.Active, pic = null,
        name = s.name, fatherName = s.father, address = "", dob = "",
        gender = s.gender, rollNumber = s.roll, mobileT = s.mobile,
        mobileW = s.mobile,
        assignedBatchStudentSearchItem = listOf(
            AssignedBatchStudentSearchItem(
                batchId = s.batchId, batchStudentRelationId = relationId(s), batchName = batchOf(s).name,
                joinDate = daysAgo(180 + s.id), endDate = null,
            ),
        ),
    )

    /**
     * Only the fields that `FakeStudent` carries are filled. Every other optional field is null.
     */
    fun domainStudent(s: FakeStudent): Student = Student(
        studentId = s.id, pic = null, name = s.name, father = s.father,
        mother = null, address = null, gender = s.gender, mobileT = s.mobile, mobileW = s.mobile,
        dob = null, aadharNumber = null, caste = null, schoolName = null, standard = null,
        rollNumber = s.roll, status = ActiveCloseStatus.Active, password = "", lastModified = 0,
    )

    // ---- Fees ----
    private fun monthStart(monthsAgo: Int): LocalDate =
        LocalDate(today.year, today.month, 1).minus(DatePeriod(months = monthsAgo))

    /**
     * Builds a receipt with a single tuition fee payment covering one calendar month of the
     * student's batch.
     */
    fun receipt(
        id: Int,
        s: FakeStudent,
        paidOn: LocalDate,
        mode: PaymentMode,
        monthsAgo: Int = 0,
        lateFee: Double = 0.0,
    ): FeeReceiptItem {
        // The batch gives both the fee amount and the batch ids copied into the receipt and its
        // single payment.
        val b = batchOf(s)
        // With `monthsAgo = 0` this is the 1st of the current month, and with 1 it is the 1st of
        // the previous month.
        val from = monthStart(monthsAgo)
        // The last day of the covered month, found as one month ahead minus one day. For April
        // this gives the 30th, and for February the 28th or 29th.
        val to = from.plus(DatePeriod(months = 1)).minus(DatePeriod(days = 1))
        // The receipt and its one payment share the same id. The receipt number adds 2400 to it,
        // so id 5 becomes `"SA-2405"`. The full monthly fee is marked paid with no discount.
        return FeeReceiptItem(
            feeReceiptId = id,
            batchStudentRelationId = relationId(s),
            studentId = s.id,
            batchId = b.id,
            receiptNo = "SA-${2400 + id}",
            paymentDate = paidOn,
            paymentMode = mode,
            description = null,
            batch = domainBatch(b),
            student = domainStudent(s),
            feePayments = listOf(
                FeePaymentItem(
                    feePaymentId = id, feeReceiptId = id, batchStudentRelationId = relationId(s), batchId = b.id,
                    studentId = s.id, feeStudentRelationId = 500 + s.id, feeType = FeeType.Monthly,
                    feeAmount = b.monthlyFee, isAdvance = false, partialFeeSupport = false,
                    feeStartFromDate = daysAgo(200), feeEndOnDate = null, ignoreDueTill = null,
                    feeCategoryId = 1, feeCategoryName = "Tuition Fee",
                    fromDate = from, toDate = to, paidAmount = b.monthlyFee, discount = 0.0,
                    lateFee = lateFee, paymentDate = paidOn,
                ),
            ),
        )
    }

    /**
     * Describes `months` unpaid months that end with the current one, with late fees passed
     * through unchanged.
     */
    fun dueItem(s: FakeStudent, months: Int, lateFee: Double = 0.0): StudentDueItem {
        // The due amount is the batch fee times `months`. For `students[22]` (batch 4, 4500.0)
        // with 3 months, that is 13500.0.
        val b = batchOf(s)
        // `feeStudentRelationId` and `relationId` follow the same formulas as in `receipt`, so a
        // student's dues and receipts refer to the same relations.
        return StudentDueItem(
            studentId = s.id, name = s.name, father = s.father, gender = s.gender,
            pic = null, mobileT = s.mobile, mobileW = s.mobile, rollNumber = s.roll.toString(),
            status = ActiveCloseStatus.Active,
            dueFeeItemDataList = listOf(
                FeeData(
                    studentId = s.id, batchId = b.id, batchImage = b.image, batchName = b.name,
                    batchStudentRelationId = relationId(s), joinDate = daysAgo(200),
                    feeStudentRelationId = 500 + s.id, feeCategoryId = 1, feeCategoryName = "Tuition Fee",
                    feeStartFromDate = daysAgo(200), feeType = FeeType.Monthly,
                    feeAmount = b.monthlyFee, isAdvance = false, partialFeeSupport = false,
                    dueFeeAmount = b.monthlyFee * months,
                    dueFromDate = monthStart(months - 1),
                    dueTillDate = monthStart(0).plus(DatePeriod(months = 1)).minus(DatePeriod(days = 1)),
                    lateFeeAmount = lateFee,
                ),
            ),
        )
    }

    /**
     * Receipt ids 1 to 10 are paid today or 1 to 3 days ago, covering all four payment modes. Only
     * `students[3]` (id 4) carries a late fee. All of them cover the current month because
     * `monthsAgo` keeps its default.
     */
    val recentReceipts = listOf(
        receipt(1, students[0], today, PaymentMode.UPI),
        receipt(2, students[9], today, PaymentMode.Cash),
        receipt(3, students[19], today, PaymentMode.InAppPayment),
        receipt(4, students[14], daysAgo(1), PaymentMode.UPI),
        receipt(5, students[3], daysAgo(1), PaymentMode.Cash, lateFee = 100.0),
        receipt(6, students[24], daysAgo(1), PaymentMode.UPI),
        receipt(7, students[11], daysAgo(2), PaymentMode.OnlineTransfer),
        receipt(8, students[21], daysAgo(2), PaymentMode.InAppPayment),
        receipt(9, students[6], daysAgo(3), PaymentMode.Cash),
        receipt(10, students[16], daysAgo(3), PaymentMode.UPI),
    )

    /**
     * Each list index is a student id minus one, for example `students[22]` is id 23. Entries with
     * more than one month of dues carry a late fee.
     */
    val dues = listOf(
        dueItem(students[4], months = 2, lateFee = 200.0),
        dueItem(students[10], months = 1),
        dueItem(students[22], months = 3, lateFee = 450.0),
        dueItem(students[17], months = 1),
        dueItem(students[1], months = 1),
        dueItem(students[26], months = 2, lateFee = 100.0),
        dueItem(students[12], months = 1),
        dueItem(students[20], months = 1),
    )

    // ---- Attendance ----
    /** ~87% present, ~9% absent, ~4% leave, Sundays stay holidays. Deterministic by id + date. */
    fun statusFor(id: Int, date: LocalDate): StudentAttendanceStatus? {
        // Sundays return null, and `monthAttendance` drops those days.
        if (date.dayOfWeek == DayOfWeek.SUNDAY) return null
        // Positive ids and days give a value from 0 to 22. For id 1 on day 5, `31 + 85 = 116` and
        // `116 % 23 = 1`, so that day is Absent.
        val h = (id * 31 + date.day * 17) % 23
        // Two of the 23 values give Absent (about 9%), one gives Leave (about 4%) and the
        // remaining 20 give Present (about 87%). Only the day of the month is used, so a student
        // gets the same status on the same day number in every month.
        return when (h) {
            0, 1 -> StudentAttendanceStatus.Absent
            2 -> StudentAttendanceStatus.Leave
            else -> StudentAttendanceStatus.Present
        }
    }

    /** Synthesizes last month's attendance for a student, oldest to newest, skipping Sundays. */
    fun monthAttendance(s: FakeStudent): List<Attendance> =
        lastMonthDays.mapNotNull { date ->
            val status = statusFor(s.id, date) ?: return@mapNotNull null
            // `attendanceId` is the day of the month, so it is unique within one student's month
            // but repeats across students.
            Attendance(
                attendanceId = date.day, studentId = s.id, batchId = s.batchId,
                batchStudentRelationId = relationId(s), attendanceStatus = status, attendanceDate = date, lastModified = 0,
            )
        }

    /** The sample student used when the demo runs in the student role. */
    val child: FakeStudent = students[0]

    /**
     * `let` runs on the object itself and returns the built profile. The `!!` relies on `admin`
     * above having a non-null institute name.
     */
    val childProfile: StudentProfile = let {
        // Always the student with id 1 from batch 1, so the batch name resolves to that batch.
        val s = child
        StudentProfile(
            studentId = s.id, name = s.name, mobile = s.mobile,
            instituteCode = admin.instituteCode, instituteName = admin.instituteName!!,
            institutePhone = admin.phoneNumber,
            instituteAddress = admin.instituteAddress, adminId = 1,
            batchId = s.batchId, batchName = batchOf(s).name,
        )
    }
    /**
     * Wraps the student profile for the student role, the counterpart of `adminUser`.
     */
    val childUser: User = User.StudentUser(childProfile)
}

/*
 * Immutable snapshot of dashboard totals for students, batches, staff, attendance, exams,
 * birthdays, homework, class work and enquiries; every field has a zero or empty default, so
 * DashboardSummary() can be built before any data arrives.
 */
package data.domain.useCaseModel

data class DashboardSummary(
    val studentTotal: TotalCount = TotalCount(),
    val allStudentTotal: TotalCount = TotalCount(),
    val batchTotal: TotalCount = TotalCount(),
    val staffTotal: TotalCount = TotalCount(),
    val studentAttendanceCount: TotalAttendanceCount = TotalAttendanceCount(),
    val staffAttendanceCount: TotalAttendanceCount = TotalAttendanceCount(),
    val examCount: Int = 0,
    val birthdayCount: Int = 0,
    val homeWorkCount: Int = 0,
    val homeWorkToCheckCount: Int = 0,
    val classWorkCount: Int = 0,
    val enquiryData: EnquiryDataModel = EnquiryDataModel()
)

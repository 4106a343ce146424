/*
 * Groups the dashboard's integer counts for students, batches, staff, attendance, exams,
 * birthdays, homework, class work and enquiries into one read-only value.
 */
package data.domain.useCaseModel

/**
 * Every field defaults to zero, so an instance built with no arguments reads as all-zero counts,
 * and copy() can change single figures while keeping the rest.
 */
data class DashboardCounts(
    val studentActive: Int = 0,
    val studentClose: Int = 0,
    val allStudentActive: Int = 0,
    val allStudentClose: Int = 0,
    val batchActive: Int = 0,
    val batchClose: Int = 0,
    val staffActive: Int = 0,
    val staffClose: Int = 0,
    val studentTotalAttendees: Int = 0,
    val studentMarkedAttendances: Int = 0,
    val staffTotalAttendees: Int = 0,
    val staffMarkedAttendances: Int = 0,
    val examCount: Int = 0,
    val birthdayCount: Int = 0,
    val homeWorkCount: Int = 0,
    val homeWorkToCheckCount: Int = 0,
    val classWorkCount: Int = 0,
    val enquiryTotal: Int = 0,
    val enquiryActive: Int = 0,
    val enquiryClose: Int = 0,
    val enquiryTodayFollowUp: Int = 0
)

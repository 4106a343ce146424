/*
 * Builds ready-made, fully loaded UI states from the SampleInstitute sample data: an
 * attendance-marking sheet for the first batch and a home screen for the sample child.
 * studentHomeState puts its state together from childBatch and awardsDto, so a change to either
 * shows up there. All dates are worked out relative to today, and each state is created with
 * isLoading false so it renders as finished content.
 */
package ui.startUp.intro

import data.domain.useCaseModel.StudentAttendanceItem
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.StudentAttendanceStatus
import data.network.dto.StudentAwardGroupDto
import data.network.dto.StudentAwardItemDto
import data.network.dto.StudentAwardsDto

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus

import ui.attendance.MarkAttendanceUiState
import ui.student.repository.model.BatchDetails
import ui.student.repository.model.BatchFeeDetails
import ui.studentApp.home.AttendanceRewards
import ui.studentApp.home.StudentHomeUiState

import utils.DateFormat
import utils.getStringFromDate

/**
 * Declared with a getter rather than stored, so every read asks SampleInstitute.today again
 * instead of keeping the value from first use.
 */
private val today: LocalDate get() = SampleInstitute.today

/**
 * Matches the roster to a fixed status pattern by position, so the roster's order decides which
 * student gets which status.
 */
fun attendanceState(): MarkAttendanceUiState {
    val batch = SampleInstitute.batches.first()
    val roster = SampleInstitute.studentsOf(batch.id)
    // A mixed day: present, present, absent, present, leave, present,
    // then two students not yet marked.
    val att = listOf(
        StudentAttendanceStatus.Present, StudentAttendanceStatus.Present, StudentAttendanceStatus.Absent,
        StudentAttendanceStatus.Present, StudentAttendanceStatus.Leave, StudentAttendanceStatus.Present,
        null, null,
    )
    // Index i picks the status, and getOrNull gives null past the eighth student, so any extra
    // students show as unmarked. A marked student gets attendanceId 900 plus their id (id 7 gives
    // 907), and an unmarked one gets a null id.
    val items = roster.mapIndexed { i, s ->
        StudentAttendanceItem(
            attendanceId = if (att.getOrNull(i) != null) 900 + s.id else null,
            studentId = s.id,
            batchId = batch.id,
            batchName = batch.name,
            batchStudentRelationId = SampleInstitute.relationId(s),
            attendanceStatus = att.getOrNull(i),
            date = today,
            name = s.name,
            father = s.father,
            mobileW = s.mobile,
            mobileT = s.mobile,
            rollNumber = s.roll,
        )
    }
    return MarkAttendanceUiState(
        batchId = batch.id,
        batchName = batch.name,
        date = today,
        students = items,
        isLoading = false,
    )
}

/**
 * Shows five months paid and one month owing: with a monthly fee of 1500, totalCollected is 7500
 * and totalDue is 1500. The one monthly tuition entry is due from the first of this month, reached
 * by stepping back the day of month minus one, so on the 17th it goes back 16 days.
 */
fun childBatch(): BatchDetails {
    val b = SampleInstitute.batchOf(SampleInstitute.child)
    return BatchDetails(
        batchId = b.id,
        batchName = b.name,
        batchImage = b.image,
        batchStudentRelationId = SampleInstitute.relationId(SampleInstitute.child),
        joinDate = SampleInstitute.daysAgo(190),
        totalCollected = b.monthlyFee * 5,
        totalDue = b.monthlyFee,
        feeDetails = listOf(
            BatchFeeDetails(
                feeStudentRelationId = 501,
                feeCategoryId = 1,
                feeCategoryName = "Tuition Fee",
                feeType = FeeType.Monthly,
                feeAmount = b.monthlyFee,
                dueFeeAmount = b.monthlyFee,
                // First day of the current month
                dueFromDate = today.minus(DatePeriod(days = today.day - 1)),
                dueTillDate = null,
                installments = emptyList(),
            )
        ),
    )
}

/**
 * Calls childBatch twice, so the batch list and the attendance batch are separate objects built
 * from the same values.
 */
fun studentHomeState(): StudentHomeUiState =
    StudentHomeUiState(
        studentProfile = SampleInstitute.childProfile,
        batchStudentItems = listOf(childBatch()),
        attendances = SampleInstitute.monthAttendance(SampleInstitute.child),
        attendanceMonth = SampleInstitute.lastMonthStart.getStringFromDate(DateFormat.MM_YYYY_SQL),
        attendanceBatchStudentItem = childBatch(),
        awardsEnabled = true,
        isLoading = false,
        attendanceRewards = AttendanceRewards(lastMonthPresent = 12, lastMonthAbsent = 21),
        awards = awardsDto(),
    )

/**
 * Award items are dated by days before today. The total adds up each group's count field, so it
 * matches the number of items only while those counts are kept in step with the lists.
 */
fun awardsDto(): StudentAwardsDto {
    // The note is optional, and the giver defaults to one fixed name unless a name is passed, as
    // in the last group.
    fun item(id: Int, daysAgo: Int, note: String? = null, by: String? = "Meera Kapoor") =
        StudentAwardItemDto(
            studentAwardId = id,
            awardedOn = SampleInstitute.daysAgo(daysAgo).toString(),
            note = note,
            givenByName = by,
        )
    val groups = listOf(
        StudentAwardGroupDto(1, 5, "Class Topper", 2, SampleInstitute.daysAgo(6).toString(), listOf(
            item(1, 6, "Highest marks in the Algebra test"), item(2, 40),
        )),
        StudentAwardGroupDto(2, 9, "Streak Master", 1, SampleInstitute.daysAgo(12).toString(),
            listOf(item(3, 12, "Present every day for 3 weeks")),),
        StudentAwardGroupDto(3, 11, "Most Improved", 1, SampleInstitute.daysAgo(25).toString(),
            listOf(item(4, 25, "Big jump in Chemistry")),),
        StudentAwardGroupDto(4, 4, "Star Student", 3, SampleInstitute.daysAgo(33).toString(),
            listOf(item(5, 33), item(6, 70), item(7, 110)),),
        StudentAwardGroupDto(5, 8, "Quick Thinker", 1, SampleInstitute.daysAgo(51).toString(),
            listOf(item(8, 51, "Won the class quiz", "Vikram Rao")),),
    )
    return StudentAwardsDto(total = groups.sumOf { it.count }, badges = groups)
}

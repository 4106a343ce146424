/*
 * Renders the Leave screen in three states to image files in the "leave" folder. Four sample
 * leaves covering both subject types and all three statuses feed every render. One state is the
 * admin list. Another is the admin state with a filled form and student choices. The last is the
 * student view limited to one leave. Each render passes a fake LeaveInterActor to LeaveScreen, so
 * no real actions run.
 */
package screenshot

import data.domain.model.Leave
import data.localDb.enumPackage.LeaveStatus
import data.localDb.enumPackage.LeaveSubjectType
import data.localDb.enumPackage.LeaveType
import kotlinx.datetime.LocalDate
import ui.leave.LeaveForm
import ui.leave.LeaveInterActor
import ui.leave.LeavePerson
import ui.leave.LeaveScreen
import ui.leave.LeaveUiState
import ui.leave.model.LeaveItem
import utils.newLocalDate

/** Renders the Leave screens. */
fun leaveScreenshots() {
    // Dates use the current year so the sample leaves always fall in it. The fourth leave starts
    // in the previous December and runs into January.
    val year = newLocalDate().year
    val items = listOf(
        screenshotItem(1, "Aarav Shah", LocalDate(year, 10, 6), LocalDate(year, 10, 6), LeaveSubjectType.STUDENT, LeaveStatus.Pending),
        screenshotItem(2, "Priya Nair", LocalDate(year, 10, 6), LocalDate(year, 10, 12), LeaveSubjectType.STAFF, LeaveStatus.Approved),
        screenshotItem(3, "Meera Joshi", LocalDate(year, 9, 28), LocalDate(year, 10, 4), LeaveSubjectType.STUDENT, LeaveStatus.Approved),
        screenshotItem(4, "Rohan Mehta", LocalDate(year - 1, 12, 29), LocalDate(year, 1, 2), LeaveSubjectType.STAFF, LeaveStatus.Rejected),
    )
    // This admin state is reused through copy for the form render, so both admin shots show the
    // same four leaves.
    val admin = LeaveUiState(leaves = items, isAdmin = true, isLoading = false)

    renderToFile("LeaveList", "leave", widthDp = 900) { LeaveScreen(admin, fakeInterActor<LeaveInterActor>()) }

    // 2. Raise leave form (admin picks a person, selects dates).
    renderToFile("LeaveAdd", "leave", widthDp = 900, settleMs = 600) {
        val form = LeaveForm(subjectType = LeaveSubjectType.STUDENT, reason = "a")
        val persons = listOf(LeavePerson(1, "Aarav Shah", null), LeavePerson(3, "Meera Joshi", null))
        LeaveScreen(admin.copy(studentOptions = persons, form = form), fakeInterActor<LeaveInterActor>())
    }

    // 3. Student / staff view: own leave only.
    renderToFile("LeaveStudentApp", "leave", widthDp = 900) {
        // Keeps only the first item, a pending student leave, to show a single person's own leave.
        LeaveScreen(LeaveUiState(leaves = items.take(1), isStudent = true, isLoading = false), fakeInterActor<LeaveInterActor>())
    }
}

/**
 * The id is passed to Leave both as the first argument and as the third. The reason is fixed, the
 * LeaveType is always the first enum entry, and the remaining values are null, null and 0L.
 */
private fun screenshotItem(
    id: Int, name: String, start: LocalDate, end: LocalDate, type: LeaveSubjectType, status: LeaveStatus,
) = LeaveItem(
    Leave(id, type, id, start, end, "Family function", LeaveType.entries.first(), status, null, null, 0L),
    name,
    null,
)

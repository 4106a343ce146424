@file:JvmName("StudentsUiStateKt")

package ui.student

import data.localDb.enumPackage.ActiveCloseStatus
import ui.student.listhelp.StudentListHelpCard
import ui.student.listhelp.StudentListHelpRules
import ui.student.repository.model.StudentSearchItem

/** What the help card shows for this snapshot, straight off [StudentListHelpRules]. */
val StudentsUiState.listHelpCard: StudentListHelpCard?
    get() = StudentListHelpRules.card(
        on = listHelpOn,
        latest = listJob,
        studentCount = students.distinctBy { it.studentId }.size,
        dismissed = listHelpDismissed,
    )

/** The visible list under the current filter/sort — [StudentListRules.apply]. */
val StudentsUiState.visible: List<StudentSearchItem>
    get() = StudentListRules.apply(
        students = students,
        f = filter,
        owes = owes,
        sort = sort,
        connected = connected,
        fieldTypes = fieldTypes,
    )

/** Size of the list filtered by the current Show value alone, with default sort. */
val StudentsUiState.baseCount: Int
    get() = StudentListRules.apply(
        students,
        StudentFilter(show = filter.show),
        owes,
        connected = connected,
    ).size

/** Distinct active students who are on the app. */
val StudentsUiState.withAppCount: Int
    get() = students.filter {
        // Every row for each studentId is tested here, before distinctBy, so a student is counted
        // when any of their rows is Active and on the app, even if an earlier row is not Active.
        it.status == ActiveCloseStatus.Active && StudentListRules.onApp(it, connected)
    }.distinctBy { it.studentId }.size

/*
 * Sends one in-app due reminder, marking the student reminded only on success.
 */
package ui.revenue.dues

import data.domain.model.StudentDueItem

internal suspend fun DuesViewModel.remindInApp(due: StudentDueItem, studentId: Int) {
    val ok = reminders.inApp(listOf(due))
    if (ok) markReminded(studentId)
}

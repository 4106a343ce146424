/*
 * Passes dues to reminders.smsAll; unlike remindAll, reminded in the state is not updated.
 */
package ui.revenue.dues

import data.domain.model.StudentDueItem

suspend fun DuesViewModel.remindAllSms(dues: List<StudentDueItem>) {
    reminders.smsAll(dues)
}

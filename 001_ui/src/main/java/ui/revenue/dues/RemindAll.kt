/*
 * Sends reminders for a list of dues by the chosen way and records the students only when
 * reminders returns true.
 */
package ui.revenue.dues

import data.domain.model.StudentDueItem
import kotlinx.coroutines.flow.update

suspend fun DuesViewModel.remindAll(way: RemindAllWay, dues: List<StudentDueItem>) {
    val done = when(way) {
        RemindAllWay.WhatsApp -> reminders.whatsAppAll(dues)
        RemindAllWay.App      -> reminders.inApp(dues)
    }
    // A false result leaves reminded unchanged.
    if (done) {
        _uiState.update { s ->
            s.copy(reminded = s.reminded + dues.map { it.studentId })
        }
    }
}

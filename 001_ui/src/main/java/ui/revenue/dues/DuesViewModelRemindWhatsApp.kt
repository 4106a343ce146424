/*
 * Sends one due's WhatsApp reminder; no state is updated here.
 */
package ui.revenue.dues

import data.domain.model.StudentDueItem

internal suspend fun DuesViewModel.remindWhatsApp(due: StudentDueItem) {
    reminders.whatsAppOne(due)
}

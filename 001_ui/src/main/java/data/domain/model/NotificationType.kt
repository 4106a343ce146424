/*
 * A serializable set of categories covering fees, attendance, exams, batches, admin reminders and
 * general announcements.
 */
package data.domain.model

import kotlinx.serialization.Serializable

/**
 * Notification types for different scenarios
 */

@Serializable
enum class NotificationType {
    FEE_REMINDER,
    ATTENDANCE_ALERT,
    EXAM_ANNOUNCEMENT,
    GENERAL_ANNOUNCEMENT,
    BATCH_UPDATE,
    ADMIN_REMINDER
}

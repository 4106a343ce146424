/*
 * Converts the domain notification model into the network send request and maps the notification
 * and recipient enums to readable labels. The request copies fields directly, turns enum values
 * into their constant names, and always sends an empty topic list.
 */
package service

import data.domain.model.NotificationModel
import data.domain.model.NotificationType
import data.domain.model.RecipientType
import data.network.dto.SendNotificationRequest

// Extension functions for easy conversion
fun NotificationModel.toSendRequest(): SendNotificationRequest {
    // Enum fields go out as their constant names, so renaming a constant changes the value sent
    // over the wire.
    return SendNotificationRequest(
        title = title,
        body = body,
        data = data,
        notificationType = notificationType.name,
        recipientType = recipientType.name,
        recipientIds = recipientIds,
        topics = emptyList()
    )
}

/**
 * This `when` is exhaustive with no else branch, so adding a NotificationType constant fails
 * compilation until it gets a label here.
 */
fun NotificationType.getDisplayName(): String {
    return when (this) {
        NotificationType.FEE_REMINDER -> "Fee Reminder"
        NotificationType.ATTENDANCE_ALERT -> "Attendance Alert"
        NotificationType.EXAM_ANNOUNCEMENT -> "Exam Announcement"
        NotificationType.GENERAL_ANNOUNCEMENT -> "General Announcement"
        NotificationType.BATCH_UPDATE -> "Batch Update"
        NotificationType.ADMIN_REMINDER -> "Admin Reminder"
    }
}

/**
 * The same exhaustiveness holds for RecipientType labels.
 */
fun RecipientType.getDisplayName(): String {
    return when (this) {
        RecipientType.INDIVIDUAL_STUDENT -> "Individual Student"
        RecipientType.BATCH -> "Specific Batch"
        RecipientType.ALL_STUDENTS -> "All Students"
        RecipientType.ADMIN_SYSTEM -> "Admin/System"
    }
}

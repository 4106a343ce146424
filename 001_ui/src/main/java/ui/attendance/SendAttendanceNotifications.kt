/*
 * Sends one attendance notification for a group of students who share a status. The result flow is
 * drained with a collector that ignores every state.
 */
package ui.attendance

import data.domain.useCaseModel.StudentAttendanceItem
import data.localDb.enumPackage.StudentAttendanceStatus

suspend fun MarkAttendanceViewModel.sendAttendanceNotifications(
    group: List<StudentAttendanceItem>,
    batchName: String,
    status: StudentAttendanceStatus,
    dateText: String,
) {
    // A missing admin id is sent as 0. The status is turned into its notification word through
    // AttendanceDraft.
    notificationService
        .sendAttendanceNotification(
            adminId = sharePref.adminId ?: 0,
            studentIds = group.map { it.studentId },
            batchName = batchName,
            status = with(AttendanceDraft) { status.notificationWord },
            date = dateText,
        ).collect(AttendanceNotificationCollector)
}

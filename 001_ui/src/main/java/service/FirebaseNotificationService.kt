package service

import data.domain.model.Announcement
import data.network.DataState
import data.network.dto.SendNotificationRequest
import kotlinx.coroutines.flow.Flow
import utils.User

/**
 * Cross-platform FCM notification service interface.
 * Provides methods to send different types of notifications to students.
 */
interface FirebaseNotificationService {

    /**
     * Get the current FCM token for this device.
     */
    suspend fun getFCMToken(): String?

    // ===== Attendance Notifications =====

    /**
     * Send attendance notification to students.
     * @param studentIds List of student IDs to notify
     * @param batchName Name of the batch
     * @param status Attendance status
     * @param date Date string
     */
    suspend fun sendAttendanceNotification(
        adminId: Int,
        studentIds: List<Int>,
        batchName: String,
        status: String,
        date: String
    ): Flow<DataState<NotificationApiResponse>>

    /**
     * Send fee payment notification to a student.
     */
    suspend fun sendFeeNotification(
        adminId: Int,
        studentId: Int,
        studentName: String,
        amount: String,
        batchName: String
    ): Flow<DataState<NotificationApiResponse>>

    /**
     * Send exam notification to the given students.
     */
    suspend fun sendExamNotification(
        adminId: Int,
        studentIds: List<Int>,
        examName: String,
        batchName: String
    ): Flow<DataState<NotificationApiResponse>>

    /**
     * Create and send an announcement notification.
     * @param targetType Announcement target type
     * @param batchIds List of target batch IDs, if any
     */
    suspend fun createAnnouncement(
        adminId: Int,
        title: String,
        message: String,
        targetType: String,
        batchIds: List<Int>?
    ): Flow<DataState<NotificationApiResponse>>

    /**
     * Get announcements with pagination.
     */
    suspend fun getAnnouncementsList(
        adminId: Int,
        page: Int = 1,
        limit: Int = 20
    ): Flow<DataState<List<Announcement>>>

    /**
     * Send due reminder notifications to students with pending dues.
     */
    suspend fun sendDueReminder(
        adminId: Int,
        targets: List<DueReminderTarget>
    ): Flow<DataState<NotificationApiResponse>>

    // ===== Classwork/Homework Notifications =====

    /**
     * Send classwork posted notification to students in a batch.
     * @param batchId ID of the batch
     * @param batchName Name of the batch
     * @param description Description/title of the classwork
     */
    suspend fun sendClassworkNotification(
        adminId: Int,
        batchId: Int,
        batchName: String,
        description: String
    ): Flow<DataState<NotificationApiResponse>>

    /**
     * Send homework notification.
     * @param batchId ID of the batch
     * @param batchName Name of the batch
     * @param description Description of the homework
     * @param studentIds List of specific student IDs
     */
    suspend fun sendHomeworkNotification(
        adminId: Int,
        batchId: Int,
        batchName: String,
        description: String,
        studentIds: List<Int> = emptyList()
    ): Flow<DataState<NotificationApiResponse>>

    /**
     * Send homework not submitted reminder notification.
     * @param studentId ID of the student who didn't submit
     * @param studentName Name of the student
     * @param batchId ID of the batch
     * @param batchName Name of the batch
     * @param homeworkDate Date of the homework
     * @param description Description of the homework
     */
    suspend fun sendHomeworkNotSubmittedNotification(
        adminId: Int,
        studentId: Int,
        studentName: String,
        batchId: Int,
        batchName: String,
        homeworkDate: String,
        description: String
    ): Flow<DataState<NotificationApiResponse>>

    // ===== Token Registration =====

    /**
     * Register this device's FCM token for a student.
     * @param adminId The admin ID of the organization
     * @param studentId The ID of the student
     */
    suspend fun registerStudentToken(
        adminId: Int,
        studentId: Int
    ): Flow<DataState<Boolean>>

    /**
     * Register this device's FCM token for an admin account.
     */
    suspend fun registerAdminToken(adminId: Int): Flow<DataState<Boolean>>

    /**
     * Registers the current FCM token for every supplied account.
     */
    suspend fun reconcileDeviceTokens(accounts: List<User>): Flow<DataState<Boolean>>

    /** Unregister the device token for a single account. */
    suspend fun unregisterTokenFor(user: User): Flow<DataState<Boolean>>

    /**
     * Register this device's FCM token for a staff member.
     * @param adminId The admin ID of the organization
     * @param staffId The ID of the staff member
     */
    suspend fun registerStaffToken(
        adminId: Int,
        staffId: Int
    ): Flow<DataState<Boolean>>

    // ===== Admin/Staff Student Notifications =====

    /**
     * Send a custom notification to students.
     */
    suspend fun sendNotificationToStudents(
        request: SendNotificationRequest
    ): Flow<DataState<Boolean>>

    /**
     * Send a reminder notification to admins/staff.
     */
    suspend fun sendAdminReminder(
        request: SendNotificationRequest
    ): Flow<DataState<Boolean>>
}

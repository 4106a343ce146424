package service

/**
 * Firebase Analytics Events
 *
 * Custom event names for tracking user actions and app usage.
 * Follow Firebase naming conventions: use snake_case, max 40 characters.
 */
object AnalyticsEvents {

    // Authentication Events
    const val LOGIN = "login"
    /**
     * The string values, not the constant names, are what get recorded; changing a value changes
     * the event name.
     */
    const val LOGOUT = "logout"
    const val SIGN_UP = "sign_up"

    // Student Management Events
    const val STUDENT_ADDED = "student_added"
    const val STUDENT_UPDATED = "student_updated"
    const val STUDENT_DELETED = "student_deleted"
    const val STUDENT_VIEWED = "student_viewed"

    // Fee Management Events
    const val FEE_COLLECTED = "fee_collected"
    const val FEE_RECEIPT_GENERATED = "fee_receipt_generated"
    const val FEE_REPORT_VIEWED = "fee_report_viewed"

    // Batch Management Events
    const val BATCH_CREATED = "batch_created"
    const val BATCH_UPDATED = "batch_updated"
    const val BATCH_DELETED = "batch_deleted"

    // Attendance Events
    const val ATTENDANCE_MARKED = "attendance_marked"
    /**
     * At 24 characters this is the longest value here, well under the 40-character limit.
     */
    const val ATTENDANCE_REPORT_VIEWED = "attendance_report_viewed"

    // Notification Events
    const val NOTIFICATION_SENT = "notification_sent"
    const val NOTIFICATION_RECEIVED = "notification_received"

    // Screen View Events
    const val SCREEN_VIEW = "screen_view"

    // Feature Usage Events
    const val FEATURE_USED = "feature_used"
    const val REPORT_GENERATED = "report_generated"
    const val DATA_EXPORTED = "data_exported"
}

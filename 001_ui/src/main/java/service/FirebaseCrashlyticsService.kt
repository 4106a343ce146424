package service

/**
 * Cross-platform interface for Firebase Crashlytics.
 */
interface FirebaseCrashlyticsService {

    /**
     * Set the user ID for crash reports.
     */
    fun setUserId(userId: String?)

    /**
     * Log a custom message to be included in the crash report.
     */
    fun log(message: String)

    /**
     * Set a custom key-value pair for crash reports.
     */
    fun setCustomKey(key: String, value: String)

    /**
     * Record a non-fatal error.
     */
    fun recordException(message: String, code: Int = -1)

    /**
     * Record a throwable as a non-fatal error.
     */
    fun recordException(throwable: Throwable)

    /**
     * Enable or disable crash reporting.
     */
    fun setCrashlyticsEnabled(enabled: Boolean)
}

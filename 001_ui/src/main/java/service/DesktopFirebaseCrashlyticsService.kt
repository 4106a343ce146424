package service

/**
 * Desktop (JVM) implementation of Crash Analytics service.
 * Uses console logging for debugging (Firebase Crashlytics is not supported on desktop).
 */
class DesktopFirebaseCrashlyticsService : FirebaseCrashlyticsService {

    override fun setUserId(userId: String?) {
        println("Desktop Crashlytics - User ID: $userId")
    }

    override fun log(message: String) {
        println("Desktop Crashlytics - Log: $message")
    }

    override fun setCustomKey(key: String, value: String) {
        println("Desktop Crashlytics - Custom Key: $key = $value")
    }

    override fun recordException(message: String, code: Int) {
        println("Desktop Crashlytics - Exception: $message (code: $code)")
    }

    /**
     * The stack trace goes to standard error while every other line here goes to standard output.
     */
    override fun recordException(throwable: Throwable) {
        println("Desktop Crashlytics - Exception: ${throwable.message}")
        throwable.printStackTrace()
    }

    /**
     * Nothing stores this flag, so logging continues after disabling.
     */
    override fun setCrashlyticsEnabled(enabled: Boolean) {
        println("Desktop Crashlytics - Enabled: $enabled")
    }
}

package service

/**
 * Cross-platform interface for Firebase Analytics.
 */
interface FirebaseAnalyticsService {

    /**
     * Log a custom event with optional parameters.
     */
    fun logEvent(eventName: String, parameters: Map<String, Any?>? = null)

    /**
     * Set a user property.
     */
    fun setUserProperty(name: String, value: String)

    /**
     * Set the current screen name.
     */
    fun setCurrentScreen(screenName: String, screenClass: String? = null)

    /**
     * Set the user ID for analytics.
     */
    fun setUserId(userId: String?)

    /**
     * Enable or disable analytics collection.
     */
    fun setAnalyticsEnabled(enabled: Boolean)
}

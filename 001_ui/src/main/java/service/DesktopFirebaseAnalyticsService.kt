package service

/**
 * Desktop implementation of FirebaseAnalyticsService using no-op (no operation).
 * Desktop builds cannot use Firebase Analytics SDK directly.
 * All operations are logged but not sent to analytics.
 */
class DesktopFirebaseAnalyticsService : FirebaseAnalyticsService {

    /**
     * Parameters may be null; the map is printed as it stands, null entries included.
     */
    override fun logEvent(eventName: String, parameters: Map<String, Any?>?) {
        println("Analytics Event [Desktop - No-op]: $eventName with params: $parameters")
        // No-op: Desktop cannot send directly to Firebase Analytics SDK
    }

    override fun setUserProperty(name: String, value: String) {
        println("Analytics User Property [Desktop - No-op]: $name = $value")
        // No-op for desktop
    }

    override fun setCurrentScreen(screenName: String, screenClass: String?) {
        // When no class is given, the screen name is printed in its place.
        println("Analytics Screen View [Desktop - No-op]: $screenName (${screenClass ?: screenName})")
        // No-op for desktop
    }

    override fun setUserId(userId: String?) {
        println("Analytics User ID [Desktop - No-op]: $userId")
        // No-op for desktop
    }

    /**
     * The flag is only printed; nothing stores it, so later calls still print.
     */
    override fun setAnalyticsEnabled(enabled: Boolean) {
        println("Analytics Collection [Desktop - No-op]: enabled = $enabled")
        // No-op for desktop
    }
}

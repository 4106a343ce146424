/*
 * Returns a new DesktopFirebaseAnalyticsService on each call, typed as the shared analytics
 * interface.
 */
package service

fun createFirebaseAnalyticsService(): FirebaseAnalyticsService = DesktopFirebaseAnalyticsService()

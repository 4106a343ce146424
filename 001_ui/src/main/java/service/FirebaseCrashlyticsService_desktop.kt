/*
 * Returns a new DesktopFirebaseCrashlyticsService on each call, typed as the shared
 * crash-reporting interface.
 */
package service

fun createFirebaseCrashlyticsService(): FirebaseCrashlyticsService = DesktopFirebaseCrashlyticsService()

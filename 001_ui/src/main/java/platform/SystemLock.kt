package platform

import kotlinx.datetime.Clock

/**
 * Desktop: no OS biometric/credential prompt is wired, so [available] is `false` and
 * the lock stays OFF.
 */
object SystemLock {
    /** True only when a real OS prompt is implemented. Always false on desktop. */
    fun available(): Boolean = false

    /** Desktop never locks, so authentication always reports it is unavailable. */
    suspend fun authenticate(title: String, subtitle: String): LockResult = LockResult.UNAVAILABLE

    // No screen-capture shield to engage on desktop.
    fun setHideInRecents(on: Boolean) = Unit

    /**
     * Wall-clock epoch milliseconds, unlike Toast's monotonic mark, so a system clock change
     * shifts this value.
     */
    fun elapsedMs(): Long = Clock.System.now().toEpochMilliseconds()
}

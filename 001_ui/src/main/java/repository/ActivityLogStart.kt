/*
 * Flushes the activity log every 20 seconds until the calling coroutine is cancelled.
 */
package repository

import kotlinx.coroutines.delay

suspend fun runFlushLoop() {
    while (true) {
        delay(20_000)
        ActivityLog.flush()
    }
}

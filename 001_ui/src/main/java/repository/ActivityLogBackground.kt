/*
 * Hands one pass of pending activity-log flushing to ActivityLog, suspending until done.
 */
package repository

suspend fun backgroundFlush() {
    ActivityLog.flush()
}

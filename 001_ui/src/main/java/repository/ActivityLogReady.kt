/*
 * Records a screen's first ready signal, or parks it until that screen becomes current.
 */
package repository

internal suspend fun readyScreen(screen: String, source: String, networkMs: Long?, now: Long) {
    runCatching {
        if (screen in ActivityLog.readySeen) return
        if (ActivityLog.currentRoute != screen) {
            ActivityLog.parked[screen] = source to networkMs
        } else {
            // Load time runs from screenSince, clamped at zero.
            ActivityLog.emitReady(
                screen,
                source,
                (now - ActivityLog.screenSince).coerceAtLeast(0),
                networkMs
            )
        }
    }
}

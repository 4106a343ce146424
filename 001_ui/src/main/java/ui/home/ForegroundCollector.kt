package ui.home

import kotlinx.coroutines.flow.FlowCollector
import utils.AppForeground

// Re-sync whenever a signal arrives while the app is in the foreground.
class ForegroundCollector(
    private val session: HomeSession,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Signals received in the background are dropped, not kept for later.
        if (AppForeground.isForeground.value) session.liveSync()
    }
}

/*
 * Forwards the route and entry id of each navigation back-stack entry to ActivityLog.screen.
 */
import androidx.navigation.NavBackStackEntry

import kotlinx.coroutines.flow.FlowCollector

import repository.ActivityLog

object ActivityLogCollector : FlowCollector<NavBackStackEntry> {
    override suspend fun emit(value: NavBackStackEntry) {
        ActivityLog.screen(value.destination.route, value.id)
    }
}

/*
 * Keeps one shared queue of routes as a state flow: pushScreens replaces the whole queue, popNext
 * takes routes from the front one at a time, and clear empties it.
 */
package navigation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object PendingNavigationManager {
    private val _pendingRoutes = MutableStateFlow<List<String>>(emptyList())
    val pendingRoutes: StateFlow<List<String>> = _pendingRoutes.asStateFlow()

    fun pushScreens(routes: List<String>) {
        _pendingRoutes.value = routes
    }

    fun popNext(): String? {
        val currentQueue = _pendingRoutes.value
        // An empty queue gives null and leaves the flow unchanged.
        if (currentQueue.isEmpty()) return null
        val nextRoute = currentQueue.first()
        _pendingRoutes.update { it.drop(1) }
        return nextRoute
    }

    fun clear() {
        _pendingRoutes.value = emptyList()
    }
}

/*
 * Maps each incoming back-stack entry to a pair of its route and the graph's start route, then
 * passes the pair downstream.
 */
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import kotlinx.coroutines.flow.FlowCollector

class RouteMapCollector(
    private val collector: FlowCollector<Pair<String?, String?>>,
    private val navController: NavHostController,
) : FlowCollector<NavBackStackEntry> {
    override suspend fun emit(value: NavBackStackEntry) {
        // The start route is read from the graph at emit time. Either half of the pair can be
        // null.
        collector.emit(Pair(value.destination.route, navController.graph.startDestinationRoute))
    }
}

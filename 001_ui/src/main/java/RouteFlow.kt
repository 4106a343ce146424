/*
 * A cold flow that turns each back-stack entry into a pair of the entry's route and the graph's
 * start route.
 */
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RouteFlow(
    private val source: Flow<NavBackStackEntry>,
    private val navController: NavHostController,
) : Flow<Pair<String?, String?>> {
    override suspend fun collect(collector: FlowCollector<Pair<String?, String?>>) {
        // Nothing runs until this flow is collected, and each collect starts a fresh collection of
        // source.
        source.collect(RouteMapCollector(collector, navController))
    }
}

/*
 * Runs each navigator event's command on the nav controller. An event is skipped when
 * duplicatesStartRebuild flags it against the current start route.
 */
import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import kotlinx.coroutines.flow.FlowCollector

import navigation.NavigationEvent
import navigation.duplicatesStartRebuild
import navigation.execute

class NavigationEventCollector(
    private val navController: NavHostController,
    private val startDestination: State<String>,
) : FlowCollector<NavigationEvent> {
    override suspend fun emit(value: NavigationEvent) {
        // startDestination is read at each event, so the check follows the latest route the
        // navigator emitted.
        if (navController.duplicatesStartRebuild(value.command, startDestination.value)) return
        navController.execute(value.command)
    }
}

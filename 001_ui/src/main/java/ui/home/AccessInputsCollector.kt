package ui.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import navigation.AppScreens
import repository.ActivityLog
import ui.home.model.HomeAccess
import ui.home.model.HomeInputs

/**
 * Builds the home snapshot from the inputs and what the user may do,
 * leaving state untouched while an account switch is in progress.
 */
class AccessInputsCollector(
    private val viewModel: HomeViewModel,
    private val access: HomeAccess,
) : FlowCollector<HomeInputs> {
    override suspend fun emit(value: HomeInputs) {
        val snapshot = viewModel.steadyOrder(HomeRules.build(value, access, viewModel.habits()))
        // During a switch the new snapshot is dropped, keeping the outgoing account's data out of
        // state.
        viewModel._uiState.update { state ->
            if (state.switching) state else state.copy(home = snapshot)
        }
        // Logged on every emission, even a dropped one.
        ActivityLog.ready(AppScreens.HomeScreen.route, "room")
    }
}

package ui.schedule

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [ScheduleScreen]: a staff member's week (the own one without a staffId), on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun ScheduleScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<ScheduleViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    ScheduleScreen(uiState, viewModel.interActor)
}

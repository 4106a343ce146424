package ui.timetable.timetableSetup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [TimetableSetupScreen]: one batch's timetable set-up, on the ViewModel from Koin built from the route's arguments (its batchId).
 */
@Composable
fun TimetableSetupScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<TimetableSetupViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    TimetableSetupScreen(uiState, viewModel.interActor)
}

package ui.attendance

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [MarkAttendanceScreen]: one batch's attendance for a day, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun MarkAttendanceScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<MarkAttendanceViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    MarkAttendanceScreen(uiState, viewModel.interActor)
}

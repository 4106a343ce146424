package ui.calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [CalendarScreen]: the institute calendar with its events, holidays and tasks, on the ViewModel from Koin.
 */
@Composable
fun CalendarScreen() {
    val viewModel = koinViewModel<CalendarViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    CalendarScreen(uiState, viewModel.interActor)
}

package ui.calendar.staffTask

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [StaffTaskScreen]: the staff task list, on the ViewModel from Koin.
 */
@Composable
fun StaffTaskScreen() {
    val viewModel = koinViewModel<StaffTaskViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StaffTaskScreen(uiState, viewModel.interActor)
}

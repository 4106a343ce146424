package ui.timetable.allBatchesTimetable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [AllBatchesTimetableScreen]: every batch with whether its timetable is set, on the ViewModel from Koin.
 */
@Composable
fun AllBatchesTimetableScreen() {
    val viewModel = koinViewModel<AllBatchesTimetableViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    AllBatchesTimetableScreen(uiState, viewModel.interActor)
}

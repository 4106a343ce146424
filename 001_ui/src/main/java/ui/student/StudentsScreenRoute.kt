package ui.student

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [StudentsScreen]: the student list, on the ViewModel from Koin.
 */
@Composable
fun StudentsScreen() {
    val viewModel = koinViewModel<StudentsViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StudentsScreen(uiState, viewModel.interActor)
}

package ui.doubts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [StudentDoubtsScreen]: the screen on its ViewModel from Koin. */
@Composable
fun StudentDoubtsScreen() {
    val viewModel = koinViewModel<StudentDoubtsViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StudentDoubtsScreen(uiState, viewModel.interActor)
}

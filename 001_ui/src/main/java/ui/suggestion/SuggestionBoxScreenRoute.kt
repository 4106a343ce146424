package ui.suggestion

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [SuggestionBoxScreen]: the screen on its ViewModel from Koin. */
@Composable
fun SuggestionBoxScreen() {
    val viewModel = koinViewModel<SuggestionBoxViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    SuggestionBoxScreen(uiState, viewModel.interActor)
}

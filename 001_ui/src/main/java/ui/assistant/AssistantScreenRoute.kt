package ui.assistant

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [AssistantScreen]: the screen on its ViewModel from Koin. */
@Composable
fun AssistantScreen() {
    val viewModel = koinViewModel<AssistantViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    AssistantScreen(uiState, viewModel.interActor)
}

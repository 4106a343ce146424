package ui.startUp.welcome

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [WelcomeScreen]: takes its ViewModel from Koin and shows its state.
 */
@Composable
fun WelcomeScreen() {
    val viewModel = koinViewModel<WelcomeViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    WelcomeScreen(uiState = uiState, interActor = viewModel.interActor)
}

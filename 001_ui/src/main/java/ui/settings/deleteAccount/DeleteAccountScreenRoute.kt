package ui.settings.deleteAccount

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [DeleteAccountScreen]: the screen on its ViewModel from Koin. */
@Composable
fun DeleteAccountScreen() {
    val viewModel = koinViewModel<DeleteAccountViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    DeleteAccountScreen(uiState, viewModel.interActor)
}

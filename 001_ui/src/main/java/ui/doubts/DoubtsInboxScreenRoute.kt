package ui.doubts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [DoubtsInboxScreen]: the screen on its ViewModel from Koin. */
@Composable
fun DoubtsInboxScreen() {
    val viewModel = koinViewModel<DoubtsInboxViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    DoubtsInboxScreen(uiState, viewModel.interActor)
}

package ui.settings.whatsApiScreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [WhatsApiScreen]: the screen on its ViewModel from Koin. */
@Composable
fun WhatsApiScreen() {
    val viewModel = koinViewModel<WhatsApiViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    WhatsApiScreen(uiState, viewModel.interActor)
}

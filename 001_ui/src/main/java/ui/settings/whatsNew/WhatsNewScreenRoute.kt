package ui.settings.whatsNew

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [WhatsNewScreen]: the screen on its ViewModel from Koin. */
@Composable
fun WhatsNewScreen() {
    val viewModel = koinViewModel<WhatsNewViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    WhatsNewScreen(uiState, viewModel.interActor)
}

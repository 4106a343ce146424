package ui.settings.kiosk

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [KioskIntroScreen]: the screen on its ViewModel from Koin. */
@Composable
fun KioskIntroScreen() {
    val viewModel = koinViewModel<KioskIntroViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    KioskIntroScreen(uiState, viewModel.interActor)
}

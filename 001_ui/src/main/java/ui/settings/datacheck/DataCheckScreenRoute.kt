package ui.settings.datacheck

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [DataCheckScreen]: the screen on its ViewModel from Koin. */
@Composable
fun DataCheckScreen() {
    val viewModel = koinViewModel<DataCheckViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    DataCheckScreen(uiState, viewModel.interActor)
}

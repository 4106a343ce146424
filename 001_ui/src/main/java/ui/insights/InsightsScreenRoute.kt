package ui.insights

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [InsightsScreen]: the screen on its ViewModel from Koin. */
@Composable
fun InsightsScreen() {
    val viewModel = koinViewModel<InsightsViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    InsightsScreen(viewModel.interActor, uiState)
}

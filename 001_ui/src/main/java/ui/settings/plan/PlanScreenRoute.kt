package ui.settings.plan

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [PlanScreen]: the screen on its ViewModel from Koin. */
@Composable
fun PlanScreen() {
    val viewModel = koinViewModel<PlanViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    PlanScreen(uiState, viewModel.interActor)
}

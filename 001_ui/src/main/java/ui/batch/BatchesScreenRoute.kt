package ui.batch

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [BatchesScreen]: the batch list, on the ViewModel from Koin.
 */
@Composable
fun BatchesScreen() {
    val viewModel = koinViewModel<BatchesViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    BatchesScreen(uiState, viewModel.interActor)
}

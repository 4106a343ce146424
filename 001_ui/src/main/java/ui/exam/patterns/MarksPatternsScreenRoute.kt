package ui.exam.patterns

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [MarksPatternsScreen]: the marks patterns and the grade scale, on the ViewModel from Koin.
 */
@Composable
fun MarksPatternsScreen() {
    val viewModel = koinViewModel<MarksPatternsViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    MarksPatternsScreen(uiState, viewModel.interActor)
}

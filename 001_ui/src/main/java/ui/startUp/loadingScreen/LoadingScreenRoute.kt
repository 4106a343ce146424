package ui.startUp.loadingScreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [LoadingScreen]: takes its ViewModel from Koin and shows its state.
 */
@Composable
fun LoadingScreen() {
    val viewModel = koinViewModel<LoadingViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    LoadingScreen(uiState, onNavigateToLogin = viewModel::navigateToLogin, onRetry = viewModel::retry)
}

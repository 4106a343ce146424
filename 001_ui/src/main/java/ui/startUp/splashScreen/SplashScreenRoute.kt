package ui.startUp.splashScreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [SplashScreen]: takes its ViewModel from Koin and shows its state.
 */
@Composable
fun SplashScreen() {
    val viewModel = koinViewModel<SplashViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    SplashScreen(uiState)
}

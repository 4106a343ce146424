package ui.courses.captures

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [CourseCapturesScreen]: the screen on its ViewModel from Koin. */
@Composable
fun CourseCapturesScreen() {
    val viewModel = koinViewModel<CourseCapturesViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    CourseCapturesScreen(uiState, viewModel.interActor)
}

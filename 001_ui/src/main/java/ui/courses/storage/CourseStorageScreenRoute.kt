package ui.courses.storage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [CourseStorageScreen]: the screen on its ViewModel from Koin. */
@Composable
fun CourseStorageScreen() {
    val viewModel = koinViewModel<CourseStorageViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    CourseStorageScreen(uiState, viewModel.interActor)
}

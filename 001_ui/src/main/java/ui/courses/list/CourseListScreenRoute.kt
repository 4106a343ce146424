package ui.courses.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [CourseListScreen]: the screen on its ViewModel from Koin. */
@Composable
fun CourseListScreen() {
    val viewModel = koinViewModel<CourseListViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    CourseListScreen(uiState, viewModel.interActor)
}

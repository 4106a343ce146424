package ui.courses.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/** The route's form: the course named by the route's arguments, on the ViewModel from Koin. */
@Composable
fun CourseDetailScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<CourseDetailViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    CourseDetailScreen(uiState, viewModel.interActor)
}

package ui.courses.lesson

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/** The route's form: the lesson named by the route's arguments, on the ViewModel from Koin. */
@Composable
fun CourseLessonScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<CourseLessonViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    CourseLessonScreen(uiState, viewModel.interActor)
}

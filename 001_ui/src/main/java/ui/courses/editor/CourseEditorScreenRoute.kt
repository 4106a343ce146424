package ui.courses.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [CourseEditorScreen]: a new course, or the one the route's arguments name,
 * on the ViewModel from Koin.
 */
@Composable
fun CourseEditorScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<CourseEditorViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    CourseEditorScreen(uiState, viewModel.interActor)
}

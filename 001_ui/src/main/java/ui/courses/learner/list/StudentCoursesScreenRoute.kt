package ui.courses.learner.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [StudentCoursesScreen]: the list (or the team's academy, as the route's
 * arguments say) on the ViewModel from Koin.
 */
@Composable
fun StudentCoursesScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<StudentCoursesViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    StudentCoursesScreen(uiState, viewModel.interActor)
}

package ui.courses.learner.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.savedstate.savedState
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [StudentCoursesScreen]: the list (or the team's academy, as the route's
 * arguments say) on the ViewModel from Koin.
 */
@Composable
fun StudentCoursesScreen() {
    val args = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments ?: savedState()
    val viewModel = koinViewModel<StudentCoursesViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    StudentCoursesScreen(uiState, viewModel.interActor)
}

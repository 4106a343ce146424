package ui.courses.lesson

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.savedstate.savedState
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/** The route's form: the lesson named by the route's arguments, on the ViewModel from Koin. */
@Composable
fun CourseLessonScreen() {
    val args = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments ?: savedState()
    val viewModel = koinViewModel<CourseLessonViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    CourseLessonScreen(uiState, viewModel.interActor)
}

package ui.courses.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.savedstate.savedState
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/** The route's form: the course named by the route's arguments, on the ViewModel from Koin. */
@Composable
fun CourseDetailScreen() {
    val args = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments ?: savedState()
    val viewModel = koinViewModel<CourseDetailViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    CourseDetailScreen(uiState, viewModel.interActor)
}

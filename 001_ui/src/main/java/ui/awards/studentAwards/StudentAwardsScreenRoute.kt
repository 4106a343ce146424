package ui.awards.studentAwards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [StudentAwardsScreen]: one student's badges, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun StudentAwardsScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<StudentAwardsViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    StudentAwardsScreen(uiState, viewModel.interActor)
}

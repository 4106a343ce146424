package ui.work

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [WorkListScreen]: the homework and classwork given, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun WorkListScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<WorkListViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    WorkListScreen(uiState, viewModel.interActor)
}

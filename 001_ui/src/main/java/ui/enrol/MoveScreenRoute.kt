package ui.enrol

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [MoveScreen]: moves students from one batch to another, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun MoveScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<MoveViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    MoveScreen(uiState, viewModel.interActor)
}

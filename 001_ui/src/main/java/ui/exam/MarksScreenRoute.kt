package ui.exam

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [MarksScreen]: marks entry for one test, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun MarksScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<MarksViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    MarksScreen(uiState, viewModel.interActor)
}

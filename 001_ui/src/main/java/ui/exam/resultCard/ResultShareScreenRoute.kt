package ui.exam.resultCard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [ResultShareScreen]: sends one series and batch's result cards, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun ResultShareScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<ResultShareViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    ResultShareScreen(uiState, viewModel.interActor)
}

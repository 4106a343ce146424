package ui.enrol

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [JoinBatchScreen]: enrols a student into a batch with its fees, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun JoinBatchScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<JoinBatchViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    JoinBatchScreen(uiState, viewModel.getInterActor())
}

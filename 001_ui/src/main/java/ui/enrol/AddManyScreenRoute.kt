package ui.enrol

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [AddManyScreen]: adds many students to one batch, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun AddManyScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<AddManyViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    AddManyScreen(uiState, viewModel.getInterActor())
}

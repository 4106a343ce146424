package ui.work

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [GiveWorkScreen]: new homework or classwork (or the one being edited or
 * copied, as the route's arguments say), on the ViewModel from Koin.
 */
@Composable
fun GiveWorkScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<GiveWorkViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    GiveWorkScreen(uiState, viewModel.interActor)
}

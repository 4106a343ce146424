package ui.fee

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [CollectFeeScreen]: collects a fee and prints or sends its receipt, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun CollectFeeScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<CollectFeeViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    CollectFeeScreen(uiState, viewModel.interActor)
}

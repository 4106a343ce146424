package ui.studentApp.advanceFee

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [StudentAdvanceFeeScreen]: the fees of the batch named by the route's
 * arguments, on the ViewModel from Koin.
 */
@Composable
fun StudentAdvanceFeeScreen() {
    val args = currentNavEntry()?.arguments
    val viewModel = koinViewModel<StudentAdvanceFeeViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    StudentAdvanceFeeScreen(uiState, viewModel.interActor)
}

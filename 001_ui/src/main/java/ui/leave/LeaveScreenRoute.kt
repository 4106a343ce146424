package ui.leave

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [LeaveScreen]: the leave requests, on the ViewModel from Koin.
 */
@Composable
fun LeaveScreen() {
    val viewModel = koinViewModel<LeaveViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    LeaveScreen(uiState, viewModel.interActor)
}

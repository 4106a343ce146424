package ui.staffLog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [StaffLogScreen]: the screen on its ViewModel from Koin. */
@Composable
fun StaffLogScreen() {
    val viewModel = koinViewModel<StaffLogViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StaffLogScreen(uiState, viewModel.interActor)
}

package ui.staff

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [StaffListScreen]: the staff list, on the ViewModel from Koin.
 */
@Composable
fun StaffListScreen() {
    val viewModel = koinViewModel<StaffListViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StaffListScreen(uiState, viewModel.interActor)
}

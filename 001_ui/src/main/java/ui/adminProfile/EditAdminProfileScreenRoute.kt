package ui.adminProfile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [EditAdminProfileScreen]: the screen on its ViewModel from Koin. */
@Composable
fun EditAdminProfileScreen() {
    val viewModel = koinViewModel<EditAdminProfileViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    EditAdminProfileScreen(uiState, viewModel.interActor)
}

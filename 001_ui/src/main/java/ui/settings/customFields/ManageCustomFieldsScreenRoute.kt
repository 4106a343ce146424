package ui.settings.customFields

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [ManageCustomFieldsScreen]: the screen on its ViewModel from Koin. */
@Composable
fun ManageCustomFieldsScreen() {
    val viewModel = koinViewModel<ManageCustomFieldsViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    ManageCustomFieldsScreen(uiState, viewModel.interActor)
}

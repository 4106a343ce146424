package ui.admission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [AdmissionScreen]: the online admission forms to approve or reject, on the ViewModel from Koin.
 */
@Composable
fun AdmissionScreen() {
    val viewModel = koinViewModel<AdmissionViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    AdmissionScreen(uiState, viewModel.interActor)
}

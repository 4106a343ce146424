package ui.fee

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [WhoPaysScreen]: picks the student a fee is collected from, on the ViewModel from Koin.
 */
@Composable
fun WhoPaysScreen() {
    val viewModel = koinViewModel<WhoPaysViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    WhoPaysScreen(uiState, viewModel.interActor)
}

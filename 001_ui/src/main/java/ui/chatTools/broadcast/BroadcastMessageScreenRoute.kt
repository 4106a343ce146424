package ui.chatTools.broadcast

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [BroadcastMessageScreen]: one message sent to many students, on the ViewModel from Koin.
 */
@Composable
fun BroadcastMessageScreen() {
    val viewModel = koinViewModel<BroadcastMessageViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    BroadcastMessageScreen(uiState, viewModel.interActor)
}

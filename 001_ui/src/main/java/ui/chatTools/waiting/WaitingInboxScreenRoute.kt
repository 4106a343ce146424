package ui.chatTools.waiting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [WaitingInboxScreen]: the chats waiting for a reply, on the ViewModel from Koin.
 */
@Composable
fun WaitingInboxScreen() {
    val viewModel = koinViewModel<WaitingInboxViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    WaitingInboxScreen(uiState, viewModel.interActor)
}

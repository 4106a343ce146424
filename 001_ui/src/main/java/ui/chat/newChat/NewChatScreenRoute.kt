package ui.chat.newChat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [NewChatScreen]: the people, batches and groups to start a chat with, on the ViewModel from Koin.
 */
@Composable
fun NewChatScreen() {
    val viewModel = koinViewModel<NewChatViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    NewChatScreen(uiState, viewModel.interActor)
}

package ui.chat.chatDetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [ChatDetailScreen]: one conversation, on the ViewModel from Koin built from
 * the route's arguments (the "json" map that the chat list and the other screens pass).
 */
@Composable
fun ChatDetailScreen(threadId: String) {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<ChatDetailViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    ChatDetailScreen(uiState, viewModel.interActor)
}

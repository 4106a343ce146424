package ui.chat.chatDetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ui.chatTools.detail.ChatToolsViewModel

/**
 * The route's form of [ChatDetailScreen]: one conversation, on the ViewModel from Koin built from
 * the route's arguments (the "json" map that the chat list and the other screens pass), with the
 * conversation's tools on the [ChatToolsViewModel] built from the same arguments.
 */
@Composable
fun ChatDetailScreen(threadId: String) {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<ChatDetailViewModel> { parametersOf(args) }
    val tools = koinViewModel<ChatToolsViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    val toolsState by tools.uiState.collectAsState()
    // A poll arrives as a message: the polls are loaded again once the chat's type is known and as
    // the messages change.
    LaunchedEffect(uiState.messages.size, toolsState.conversationType) { tools.interActor.refreshPolls() }
    ChatDetailScreen(uiState, viewModel.interActor, toolsState, tools.interActor)
}

package ui.chat.group

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [GroupEditScreen]: a chat group to create or edit (the group named by the route's arguments; [threadId] as AppScreens passes it is empty), on the ViewModel from Koin.
 */
@Composable
fun GroupEditScreen(threadId: String) {
    val args = currentNavEntry()?.arguments
    val viewModel = koinViewModel<GroupEditViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    GroupEditScreen(uiState, viewModel.interActor)
}

package ui.notices.responses

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [NoticeResponsesScreen]: who saw and answered the notice named by the route's arguments, on the ViewModel from Koin.
 */
@Composable
fun NoticeResponsesScreen() {
    val args = currentNavEntry()?.arguments
    val viewModel = koinViewModel<NoticeResponsesViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    NoticeResponsesScreen(uiState, viewModel.interActor)
}

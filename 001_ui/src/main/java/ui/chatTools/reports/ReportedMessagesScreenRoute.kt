package ui.chatTools.reports

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [ReportedMessagesScreen]: the messages users reported, on the ViewModel from Koin.
 */
@Composable
fun ReportedMessagesScreen() {
    val viewModel = koinViewModel<ReportedMessagesViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    ReportedMessagesScreen(uiState, viewModel.interActor)
}

package ui.notificationHistory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [NotificationHistoryScreen]: the screen on its ViewModel from Koin. */
@Composable
fun NotificationHistoryScreen() {
    val viewModel = koinViewModel<NotificationHistoryViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    NotificationHistoryScreen(uiState, viewModel.interActor)
}

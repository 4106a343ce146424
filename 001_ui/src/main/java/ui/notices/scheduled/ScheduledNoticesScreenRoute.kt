package ui.notices.scheduled

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [ScheduledNoticesScreen]: the notices waiting for their send time, on the ViewModel from Koin.
 */
@Composable
fun ScheduledNoticesScreen() {
    val viewModel = koinViewModel<ScheduledNoticesViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    ScheduledNoticesScreen(uiState, viewModel.interActor)
}

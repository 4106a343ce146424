package ui.awards.manage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [AwardBadgesScreen]: the institute's award badges, on the ViewModel from Koin.
 */
@Composable
fun AwardBadgesScreen() {
    val viewModel = koinViewModel<AwardBadgesViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    AwardBadgesScreen(uiState, viewModel.interActor)
}

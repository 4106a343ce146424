package ui.poll.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [PollDetailScreen]: the results of a poll, on the ViewModel from Koin. The
 * view model reads the poll's id from the route's json argument ("pollId"); [pollId] is the
 * route's own form and is not read.
 */
@Composable
fun PollDetailScreen(@Suppress("UNUSED_PARAMETER") pollId: String) {
    val args = currentNavEntry()?.arguments
    val viewModel = koinViewModel<PollDetailViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    PollDetailScreen(uiState, viewModel.interActor)
}

package ui.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [SearchScreen]: the screen on its ViewModel from Koin. */
@Composable
fun SearchScreen() {
    val viewModel = koinViewModel<SearchViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    SearchScreen(uiState, viewModel.interActor)
}

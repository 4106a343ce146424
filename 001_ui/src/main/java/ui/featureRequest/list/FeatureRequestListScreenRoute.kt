package ui.featureRequest.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [FeatureRequestListScreen]: the screen on its ViewModel from Koin. */
@Composable
fun FeatureRequestListScreen() {
    val viewModel = koinViewModel<FeatureRequestListViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    FeatureRequestListScreen(uiState, viewModel.interActor)
}

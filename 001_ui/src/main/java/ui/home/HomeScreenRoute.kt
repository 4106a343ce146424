package ui.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.LifecycleResumeEffect
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [HomeScreen]: the home host with its tabs, on the ViewModel from Koin,
 * refreshed on each resume.
 */
@Composable
fun HomeScreen() {
    val viewModel = koinViewModel<HomeViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    LifecycleResumeEffect(viewModel) {
        viewModel.interActor.onResume()
        onPauseOrDispose { }
    }
    HomeHost(uiState, viewModel.interActor, viewModel.tabViewModels)
}

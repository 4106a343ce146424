package ui.settings.featureSettings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [FeatureSettingsScreen]: the screen on its ViewModel from Koin. */
@Composable
fun FeatureSettingsScreen() {
    val viewModel = koinViewModel<FeatureSettingsViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    FeatureSettingsScreen(uiState, viewModel.interActor)
}

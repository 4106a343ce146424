package ui.settings.referral

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [ReferralScreen]: the screen on its ViewModel from Koin. */
@Composable
fun ReferralScreen() {
    val viewModel = koinViewModel<ReferralViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    ReferralScreen(uiState, viewModel.interActor)
}

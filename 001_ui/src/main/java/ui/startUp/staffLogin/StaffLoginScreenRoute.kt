package ui.startUp.staffLogin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import navigation.CodeSignInOnce
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [StaffLoginScreen]: takes its ViewModel from Koin and shows its state.
 */
@Composable
fun StaffLoginScreen() {
    val viewModel = koinViewModel<StaffLoginViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    CodeSignInOnce(viewModel.interActor::updateInstituteCode, viewModel.interActor::updatePassword, viewModel.interActor::login)
    StaffLoginScreen(uiState, viewModel.interActor)
}

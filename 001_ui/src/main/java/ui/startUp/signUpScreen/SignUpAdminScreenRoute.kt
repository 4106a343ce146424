package ui.startUp.signUpScreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [SignUpAdminScreen]: takes its ViewModel from Koin and shows its state.
 */
@Composable
fun SignUpAdminScreen() {
    val viewModel = koinViewModel<SignUpAdminViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    SignUpAdminScreen(uiState, viewModel.interActor)
}

package ui.studentApp.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import navigation.CodeSignInOnce
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [StudentLoginScreen]: takes its ViewModel from Koin and shows its state.
 */
@Composable
fun StudentLoginScreen() {
    val viewModel = koinViewModel<StudentLoginViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    CodeSignInOnce(viewModel.interActor::updateInstituteCode, viewModel.interActor::updatePassword, viewModel.interActor::login)
    StudentLoginScreen(uiState, viewModel.interActor)
}

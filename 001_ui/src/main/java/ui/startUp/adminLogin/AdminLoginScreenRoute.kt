package ui.startUp.adminLogin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import navigation.DemoLoginOnce
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [AdminLoginScreen]: takes its ViewModel from Koin and shows its state; a
 * demo route signs in with the demo's e-mail once.
 */
@Composable
fun AdminLoginScreen() {
    val viewModel = koinViewModel<AdminLoginViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    currentNavEntry()?.let { entry ->
        DemoLoginOnce(entry) { demo ->
            viewModel.interActor.updateEmail(demo.email)
            viewModel.interActor.updatePassword(demo.password)
            viewModel.interActor.signIn()
        }
    }
    AdminLoginScreen(uiState, viewModel.interActor)
}

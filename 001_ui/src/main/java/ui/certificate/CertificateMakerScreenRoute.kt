package ui.certificate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [CertificateMakerScreen]: makes certificates for the chosen students, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun CertificateMakerScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<CertificateMakerViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    CertificateMakerScreen(uiState, viewModel.interActor)
}

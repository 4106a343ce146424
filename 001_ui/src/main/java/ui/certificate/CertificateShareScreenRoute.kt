package ui.certificate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [CertificateShareScreen]: sending made certificates to each student, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun CertificateShareScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<CertificateShareViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    CertificateShareScreen(uiState, viewModel.interActor)
}

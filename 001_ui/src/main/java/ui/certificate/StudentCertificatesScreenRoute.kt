package ui.certificate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [StudentCertificatesScreen]: the signed-in student's certificates, on the ViewModel from Koin.
 */
@Composable
fun StudentCertificatesScreen() {
    val viewModel = koinViewModel<StudentCertificatesViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StudentCertificatesScreen(uiState, viewModel.interActor)
}

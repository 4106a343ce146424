package ui.onlinePayment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [PaymentConfirmationsScreen]: approves or rejects the payment proofs parents upload, on the ViewModel from Koin.
 */
@Composable
fun PaymentConfirmationsScreen() {
    val viewModel = koinViewModel<PaymentConfirmationsViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    PaymentConfirmationsScreen(uiState, viewModel.interActor)
}

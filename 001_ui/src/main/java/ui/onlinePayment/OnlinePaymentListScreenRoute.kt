package ui.onlinePayment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [OnlinePaymentListScreen]: collections made through the payment gateway, on
 * the ViewModel from Koin.
 */
@Composable
fun OnlinePaymentListScreen() {
    val viewModel = koinViewModel<OnlinePaymentListViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    OnlinePaymentListScreen(uiState, viewModel.interActor)
}

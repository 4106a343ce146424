package ui.studentApp.onlinePayment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [OnlinePaymentProgressScreen]: the payment named by the route's arguments (the values
 * AppScreens passes are empty),
 * on the ViewModel from Koin.
 */
@Composable
fun OnlinePaymentProgressScreen(orderId: String, paymentId: String, linkId: String, amount: String) {
    val args = currentNavEntry()?.arguments
    val viewModel = koinViewModel<OnlinePaymentProgressViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    OnlinePaymentProgressScreen(uiState, viewModel.interActor)
}

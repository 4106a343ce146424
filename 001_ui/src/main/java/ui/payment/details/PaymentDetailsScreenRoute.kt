package ui.payment.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [PaymentDetailsScreen]: a parent pays by UPI or QR and uploads the proof, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun PaymentDetailsScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<PaymentDetailsViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    PaymentDetailsScreen(uiState, viewModel.interActor)
}

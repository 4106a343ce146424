/*
 * Handles each state of an online batch-fee order request for the student home view model. A
 * success opens the order's payment page and moves to the progress screen. Success and failure
 * both clear payingBatchId in the shared UI state, and loading changes nothing.
 */
package ui.studentApp.home

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import navigation.AppScreens
import navigation.NavigationCommand
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.openUrl
import repository.CreateOrderResponse
import platform.hostPrefix

internal class PayBatchFeeOnlineCollector(
    private val viewModel: StudentHomeViewModel,
    private val startPaymentError: String,
) : FlowCollector<DataState<CreateOrderResponse?>> {

    override suspend fun emit(value: DataState<CreateOrderResponse?>) {
        when (value.status) {
            // A success with null data does nothing, so payingBatchId stays set.
            Status.SUCCESS -> value.data?.let { order ->
                openUrl(
                    hostPrefix() + "fees.example/feepayment/${order.paymentId}" +
                        "?token=${order.razorpayOrderId}"
                )
                viewModel._uiState.update { it.copy(payingBatchId = null) }
                // The id goes into the route's json query parameter as a JSON map string, so
                // paymentId 7 gives {"paymentId":"7"}.
                val payload = Json.encodeToString(mapOf("paymentId" to order.paymentId.toString()))
                viewModel.navigator.navigate(
                    NavigationCommand.To("${AppScreens.OnlinePaymentProgressScreen.route}?json=$payload")
                )
            }

            Status.FAILURE -> {
                viewModel._uiState.update { it.copy(payingBatchId = null) }
                // A null server message falls back to startPaymentError.
                Toast.show(ToastData(value.message ?: startPaymentError, ToastType.Error))
            }

            Status.LOADING -> Unit
        }
    }
}

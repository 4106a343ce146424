/*
 * Polls the status of one online payment in a background coroutine, and drives a UI state from
 * what the backend reports. Polling starts when the view model is created, and `checkAgain` can
 * start a new round once the previous round has ended. Each round waits, asks the repository for
 * the status and maps the answer to Confirmed or Failed. When a round runs out of attempts while
 * the status is still Pending, it stops polling and shows a pending message.
 */
package ui.studentApp.onlinePayment

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.ioDispatcher
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.student_app_payment_expired_msg
import lorriza.composeapp.generated.resources.student_app_payment_failed_msg
import lorriza.composeapp.generated.resources.student_app_payment_pending_msg
import utils.BaseViewModel
import utils.getParamExtractor
import data.network.Status

private const val POLL_INTERVAL_MS = 10_000L  // 10 sec
private const val MAX_POLL_ATTEMPTS = 18    // 18 × 10 sec = 3 min

class OnlinePaymentProgressViewModel(
    bundle: SavedState?,
    private val networkRepository: NetworkRepository,
    private val navigator: Navigator,
) : BaseViewModel<OnlinePaymentProgressUiState>(OnlinePaymentProgressUiState()) {

    private val params = bundle.getParamExtractor()
    /**
     * Read once at construction, and every poll queries this same id.
     */
    private val paymentId: Int = params.getRequiredInt("paymentId")

    val interActor = object : OnlinePaymentProgressInterActor {
        override val navigator: Navigator
            get() = this@OnlinePaymentProgressViewModel.navigator

        override fun dismiss() {
            navigator.navigate(NavigationCommand.Back)
        }

        override fun checkAgain() {
            // Stops a second loop from running alongside one that is still active and writing the
            // same state.
            if (currentState.isPolling) return
            // Reset to Pending with no error, so the break check and the final timeout branch
            // judge only the new round.
            _uiState.update { it.copy(isPolling = true, status = PaymentProgressStatus.Pending, errorMessage = "") }
            pollStatus()
        }
    }

    init {
        pollStatus()
    }

    private fun pollStatus() {
        // Local to each call, so every round started by `checkAgain` gets a fresh budget of
        // `MAX_POLL_ATTEMPTS`.
        var attempts = 0
        viewModelScope.launch(ioDispatcher) {
            // The messages are resolved once, before the loop, and reused by every attempt.
            val failedMsg = getString(Res.string.student_app_payment_failed_msg)
            val expiredMsg = getString(Res.string.student_app_payment_expired_msg)
            val pendingMsg = getString(Res.string.student_app_payment_pending_msg)
            while (isActive && attempts < MAX_POLL_ATTEMPTS) {
                // The wait comes before the request, so the first check happens 10 seconds after
                // start and the last at about 180 seconds.
                delay(POLL_INTERVAL_MS)
                attempts++
                networkRepository.checkOnlinePaymentStatus(paymentId).collect { response ->
                    when (response.status) {
                        Status.SUCCESS -> {
                            // A success with no data changes nothing, so the loop simply tries
                            // again.
                            val data = response.data ?: return@collect
                            when (data.status) {
                                "captured" -> {
                                    _uiState.update {
                                        it.copy(
                                            isPolling = false,
                                            status = PaymentProgressStatus.Confirmed,
                                            chargedAmount = data.chargedAmount ?: 0.0,
                                        )
                                    }
                                }

                                "failed", "expired" -> {
                                    _uiState.update {
                                        it.copy(
                                            isPolling = false,
                                            status = PaymentProgressStatus.Failed,
                                            errorMessage = if (data.status == "expired") expiredMsg else failedMsg,
                                        )
                                    }
                                }
                                // any other status: keep polling
                            }
                        }

                        Status.FAILURE -> {
                            // A network failure only shows a toast and leaves the status Pending,
                            // so polling continues and a toast can appear on each attempt.
                            Toast.show(ToastData(response.message ?: "An error occurred", ToastType.Error))
                        }

                        Status.LOADING -> {}
                    }
                }
                // This runs after the flow has finished collecting, and it is the only early exit
                // before the attempts run out.
                if (currentState.status == PaymentProgressStatus.Confirmed ||
                    currentState.status == PaymentProgressStatus.Failed
                ) break
            }
            // polling ended without a final status
            if (currentState.status == PaymentProgressStatus.Pending) {
                // Clearing `isPolling` while the status stays Pending is what lets `checkAgain`
                // start another round.
                _uiState.update {
                    it.copy(isPolling = false, status = PaymentProgressStatus.Pending, errorMessage = pendingMsg)
                }
            }
        }
    }
}

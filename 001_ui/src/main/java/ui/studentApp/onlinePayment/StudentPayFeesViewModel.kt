/*
 * Loads the signed-in student's due fees into UI state and starts an online payment for one chosen
 * fee. On construction it sets the fee bearer type from the feature config and, when a student id
 * exists, collects the repository's due-fee flow so the list stays current. payFee looks up the
 * fee in that list, builds a one-item due snapshot and asks the network repository for a payment
 * order. On success it opens the payment page and moves to the progress screen; otherwise it shows
 * an error toast, and processingFeeRelationId marks the fee whose order is in flight.
 */
package ui.studentApp.onlinePayment

import androidx.lifecycle.viewModelScope
import data.domain.model.DueSnapshotItem
import data.localDb.FeeTypeConverter
import data.network.Status
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.getIoDispatcher
import platform.openUrl
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.student_app_unable_to_start_payment
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.getStringFromDate
import utils.studentProfile
import platform.hostPrefix

private val PAYMENT_BASE_URL = hostPrefix() + "payments.example/feepayment"

class StudentPayFeesViewModel(
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val studentRepository: StudentRepository,
    private val networkRepository: NetworkRepository
) : BaseViewModel<StudentPayFeesUiState>(StudentPayFeesUiState()) {

    init {
        updateState {
            // Falls back to "admin" when there is no feature config or its bearer type is null.
            it.copy(feeBearerType = sharePref.featureConfig?.onlinePaymentBearerType ?: "admin")
        }
        // With no student profile or id nothing is collected, so dueFees keeps its initial value
        // and isLoading is never set.
        sharePref.currentUser.studentProfile?.studentId?.let { studentId ->
            viewModelScope.launch {
                updateState { it.copy(isLoading = true) }
                // collect keeps running while the flow is active, and each emission replaces the
                // whole list and clears the loading flag.
                studentRepository.collectDueFeeItemsByStudentId(studentId).collect { itemList ->
                    updateState {
                        it.copy(
                            dueFees = itemList,
                            isLoading = false
                        )
                    }
                }
            }
        }
    }

    /**
     * payFee only works after the init collector has filled dueFees, because it looks up fees in
     * current state.
     */
    val interActor = object : StudentPayFeesInterActor {
        override val navigator: Navigator
            get() = this@StudentPayFeesViewModel.navigator

        override fun payFee(feeStudentRelationId: Int, feeAmount: Double) {
            // A missing student id, a missing feature config, payment not being ready or a
            // relation id absent from dueFees each return silently, with no state change or toast.
            val studentId = sharePref.currentUser.studentProfile?.studentId ?: return
            sharePref.featureConfig ?: return
            if (!sharePref.onlinePaymentReady) return
            val feeItem = currentState.dueFees.find { it.feeStudentRelationId == feeStudentRelationId } ?: return
            // The snapshot holds only the chosen fee; a null category id is sent as 0, and dates
            // use the SQL year-month-day format while null dates stay null.
            val snapshot = listOf(
                DueSnapshotItem(
                    feeStudentRelationId,
                    feeItem.batchStudentRelationId,
                    feeItem.batchId,
                    feeItem.feeCategoryId ?: 0,
                    FeeTypeConverter.toInt(feeItem.feeType),
                    feeItem.feeStartFromDate?.let {
                        getStringFromDate(it, DateFormat.YYYY_MM_DD_SQL)
                    },
                    feeItem.feeEndOnDate?.let {
                        getStringFromDate(it, DateFormat.YYYY_MM_DD_SQL)
                    },
                    null,
                    null,
                    feeAmount
                )
            )
            // Marks which fee is being paid. It is cleared on FAILURE and on SUCCESS.
            updateState { it.copy(processingFeeRelationId = feeStudentRelationId) }
            viewModelScope.launch(getIoDispatcher()) {
                // The error text is resolved before collecting so both failure branches below can
                // use it.
                val unableToStart = getString(Res.string.student_app_unable_to_start_payment)
                networkRepository.createOnlinePaymentOrder(
                    studentId = studentId,
                    batchStudentRelationId = feeItem.batchStudentRelationId,
                    batchId = feeItem.batchId,
                    feeAmount = feeAmount,
                    dueItems = snapshot
                ).collect { result ->
                    when (result.status) {
                        Status.SUCCESS -> {
                            // A success with no data is handled like a failure: the marker is
                            // cleared and the generic error shown.
                            if (result.data == null) {
                                updateState { it.copy(processingFeeRelationId = null) }
                                Toast.show(ToastData(unableToStart, ToastType.Error))
                            }
                            result.data?.let { payment ->
                                // Opens the hosted payment page, then tracks the payment on the progress screen
                                openUrl("$PAYMENT_BASE_URL/${payment.paymentId}?token=${payment.razorpayOrderId}")
                                updateState { it.copy(processingFeeRelationId = null) }
                                // For paymentId 42 this gives {"paymentId":"42"}, which becomes
                                // the json query argument of the progress route.
                                val json = Json.encodeToString(
                                    mapOf("paymentId" to payment.paymentId.toString())
                                )
                                navigator.navigate(
                                    NavigationCommand.To(AppScreens.OnlinePaymentProgressScreen.route + "?json=$json")
                                )
                            }
                        }
                        Status.FAILURE -> {
                            updateState { it.copy(processingFeeRelationId = null) }
                            // The server message is shown when present, and the generic text only
                            // when it is null.
                            Toast.show(ToastData(result.message ?: unableToStart, ToastType.Error))
                        }
                        // Loading emissions change nothing, since the marker set before launch
                        // already covers that phase.
                        Status.LOADING -> {}
                    }
                }
            }
        }
    }
}

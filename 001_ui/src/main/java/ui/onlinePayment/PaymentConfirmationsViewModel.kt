/*
 * Drives a screen that lists payment confirmations and lets reviewers confirm or reject them. The
 * init block streams confirmations from the local database into the UI state. For a user with a
 * student profile, that list is narrowed to their own entries. The interactor sends each review
 * through the network repository and tracks in-flight ids in `sending` and successful confirms in
 * `confirmedNow`. After a confirm succeeds it can jump to fee collection for the same student and
 * batch, and the permission flags set at construction gate both reviewing and setup.
 */
package ui.onlinePayment

import androidx.lifecycle.viewModelScope
import data.domain.useCaseModel.PaymentConfirmationWithDetails
import data.localDb.dao.DatabaseDao
import data.network.Status
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.ioDispatcher
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf_send_failed
import ui.fee.addFeeScreen.model.AddFeeScreenIntentData
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.SharePref
import utils.studentProfile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString

// Reviews payment confirmations (confirm/reject); students only see their own.
class PaymentConfirmationsViewModel(
    private val databaseDao: DatabaseDao,
    private val networkRepository: NetworkRepository,
    private val studentRepository: StudentRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<PaymentConfirmationsUiState>(
    PaymentConfirmationsUiState(
        canReview = sharePref.isAdmin || sharePref.currentUser.permissions.add.fee,
        canSetup = sharePref.isAdmin,
        isStudent = sharePref.currentUser.studentProfile != null,
    )
) {
    val interActor: PaymentConfirmationsInterActor = object : PaymentConfirmationsInterActor {
        override val navigator: Navigator = this@PaymentConfirmationsViewModel.navigator

        override fun review(item: PaymentConfirmationWithDetails, confirm: Boolean) {
            val id = item.confirmationId
            // Returning early when the id is already in `sending` stops a double tap from firing
            // two review requests for the same confirmation.
            if (!currentState.canReview || id in currentState.sending) return
            track("ui2_upi_review", if (confirm) "confirm" else "reject")
            // The id is marked in flight before launching and is cleared on the first non-LOADING
            // emission, whether that is success or failure.
            _uiState.update { it.copy(sending = it.sending + id) }
            viewModelScope.launch(ioDispatcher) {
                networkRepository.reviewPaymentConfirmation(id, if (confirm) 1 else 2).collect { r ->
                    if (r.status == Status.LOADING) return@collect
                    track(if (r.status == Status.SUCCESS) "ui2_upi_review_done" else "ui2_upi_review_failed", if (confirm) "confirm" else "reject")
                    _uiState.update {
                        it.copy(
                            sending = it.sending - id,
                            confirmedNow = if (confirm && r.status == Status.SUCCESS) it.confirmedNow + id else it.confirmedNow
                        )
                    }
                    // This reads `currentState` after the update above, and only non-students are
                    // moved on to record the fee.
                    if (confirm && r.status == Status.SUCCESS && !currentState.isStudent) recordFee(item)
                    // Only FAILURE shows a toast. Any other non-LOADING status just clears
                    // `sending` silently.
                    if (r.status == Status.FAILURE) Toast.show(ToastData(getString(Res.string.uxf_send_failed), ToastType.Error))
                }
            }
        }

        // Passing null clears `viewing`.
        override fun view(url: String?) = _uiState.update { it.copy(viewing = url) }

        override fun openSetup() {
            if (!currentState.canSetup) return
            track("ui2_upi_setup")
            // Setup opens the fee payments screen with "direct" as its page argument.
            navigateTo(AppScreens.FeePaymentsScreen.route, "direct".toNavigationJson("page"))
        }

        override fun recordFee(item: PaymentConfirmationWithDetails) {
            track("ui2_upi_record_fee")
            // `first()` takes one snapshot of the student's batch details instead of collecting
            // them continuously.
            viewModelScope.launch {
                // Pre-target the pay screen at the student's enrolment that
                // matches this confirmation's batch, preferring ongoing and
                // most recently joined ones.
                val rel = studentRepository.collectBatchDetailsByStudentId(item.studentId).first()
                    .filter { it.batchId == item.batchId }
                    .sortedWith(compareBy({ it.endDate != null }, { -it.joinDate.toEpochDays() }))
                    .firstOrNull()
                // `compareBy` sorts false before true, so enrolments with a null `endDate` come
                // first, and negating the join day puts later joins first. For example, of two
                // ended enrolments joined on epoch days 100 and 200, the one from day 200 wins.
                // With no enrolment in this batch, the code falls back to the student profile.
                if (rel != null) {
                    navigateTo(
                        AppScreens.CollectFeeScreen.route,
                        AddFeeScreenIntentData(item.studentId, rel.batchStudentRelationId, null, true).toNavigationJson()
                    )
                } else {
                    navigateTo(AppScreens.StudentProfileScreen.route, item.studentId.toNavigationJson("id"))
                }
            }
        }
    }

    init {
        analyticsService.setCurrentScreen("ui2_payment_confirmations")
        // Student: only their own confirmations (non-students see all).
        val student = sharePref.currentUser.studentProfile
        // A user who is not an admin, lacks fee-view permission and has no student profile gets an
        // empty list with loading cleared.
        if (!sharePref.isAdmin && !sharePref.currentUser.permissions.view.fee && student == null) {
            // No permission to view confirmations: nothing to show.
            _uiState.update { it.copy(isLoading = false) }
        } else {
            viewModelScope.launch(ioDispatcher) {
                // This collection lives as long as the ViewModel, so every database change
                // rewrites `items`.
                databaseDao.collectPaymentConfirmationsWithDetails().collect { l ->
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            items = if (student != null) l.filter { p -> p.studentId == student.studentId } else l
                        )
                    }
                }
            }
        }
    }
}

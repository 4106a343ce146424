/*
 * Backs the student fees screen by holding a StudentFeesUiState and an interActor object that the
 * screen calls for user actions. At construction it copies payment flags from SharePref into the
 * state. When the current user has a student profile, it also starts two collectors that keep
 * receipts and batch details current. Receipt downloads render receipt HTML into PDF or PNG bytes
 * through DocumentRepository, save them, and show PDFs. Online payment creates an order through
 * NetworkRepository, opens the payment page and moves to a progress screen. downloadingReceiptId
 * and payingBatchId act as busy markers that block a second download or payment until a success or
 * failure response clears them.
 */
package ui.studentApp.fees

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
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
import platform.ioDispatcher
import platform.openUrl
import platform.saveFileToDownloadFolder
import repository.DocumentRepository
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.something_went_wrong
import lorriza.composeapp.generated.resources.student_app_payment_details_unavailable
import lorriza.composeapp.generated.resources.student_app_unable_to_start_payment
import ui.collectedFees.model.FeeReceiptItem
import ui.common.PdfReader
import ui.student.repository.StudentRepository
import ui.student.repository.model.BatchDetails
import ui.student.repository.model.dueSnapshot
import data.network.Status
import utils.BaseViewModel
import utils.SharePref
import utils.studentProfile
import utils.toastFileSaveResult
import utils.documentHelper.DesignFamily
import utils.documentHelper.InstituteDetails
import utils.documentHelper.ReceiptStyle
import platform.hostPrefix

class StudentFeesViewModel(
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val studentRepository: StudentRepository,
    private val documentRepository: DocumentRepository,
    private val networkRepository: NetworkRepository,
) : BaseViewModel<StudentFeesUiState>(StudentFeesUiState()) {

    /**
     * Each handler either updates _uiState or issues a NavigationCommand. The pay dialog opens
     * when onPayNowClicked stores the batch in payOptionsBatch, and both select handlers and
     * dismissPayOptionsDialog clear it again.
     */
    val interActor = object : StudentFeesInterActor {
        override fun onBackPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        override fun downloadReceipt(receipt: FeeReceiptItem) {
            // Only one download runs at a time: while downloadingReceiptId holds an id, taps on
            // any receipt are ignored.
            if (currentState.downloadingReceiptId != null) return
            _uiState.update { it.copy(downloadingReceiptId = receipt.feeReceiptId) }
            viewModelScope.launch {
                val downloadError = getString(Res.string.something_went_wrong)
                // Style and design family fall back to defaults when no feature config is stored,
                // so rendering always gets values.
                val style = sharePref.featureConfig?.activeReceiptStyle() ?: ReceiptStyle()
                val details = instituteDetails()
                val familyId = sharePref.featureConfig?.activeFamily() ?: DesignFamily.Classic
                val htmlString = receipt.receiptHtml(style = style, institute = details, family = familyId)
                // isPNG picks the output format, and the PDF path also passes whether the design
                // uses A4 pages.
                val flow = if (sharePref.isPNG)
                    documentRepository.generatePngFile(htmlString)
                else
                    documentRepository.generatePdfFile(htmlString, style.design.usesA4)
                // Statuses other than SUCCESS and FAILURE change nothing, so the busy marker stays
                // set until one of those two arrives.
                flow.collect { response ->
                    when (response.status) {
                        Status.SUCCESS -> {
                            // A success with no bytes is treated as an error: the marker is
                            // cleared and the generic message is shown.
                            if (response.data == null) {
                                _uiState.update { it.copy(downloadingReceiptId = null) }
                                Toast.show(ToastData(downloadError, ToastType.Error))
                            }
                            // The save result is reported through its own toast callback, and the
                            // marker is cleared once the save call returns.
                            response.data?.let { bytes ->
                                saveFileToDownloadFolder(
                                    bytes,
                                    receipt.documentName,
                                    sharePref.userPrefDocType,
                                ) { toastFileSaveResult(it) }
                                _uiState.update { it.copy(downloadingReceiptId = null) }
                                // Open the document only for PDFs.
                                if (!sharePref.isPNG) PdfReader.showDocument(bytes, receipt.documentName)
                            }
                        }

                        Status.FAILURE -> {
                            val message = response.message
                            _uiState.update { it.copy(downloadingReceiptId = null) }
                            // The server message is preferred, and the localized generic text is
                            // used only when it is null.
                            Toast.show(ToastData(message ?: downloadError, ToastType.Error))
                        }

                        else -> {}
                    }
                }
            }
        }

        override fun onPayNowClicked(batch: BatchDetails) {
            _uiState.update { it.copy(payOptionsBatch = batch) }
        }

        override fun dismissPayOptionsDialog() {
            _uiState.update { it.copy(payOptionsBatch = null) }
        }

        override fun onSelectManualPayment(batch: BatchDetails) {
            // Clearing payOptionsBatch closes the pay options dialog before navigating.
            _uiState.update { it.copy(payOptionsBatch = null) }
            // The batch id goes as a string in a one-key JSON map, passed as a separate argument
            // to NavigationCommand.To rather than appended to the route as onPayAhead does.
            val json = Json.encodeToString(mapOf("batchId" to batch.batchId.toString()))
            navigator.navigate(NavigationCommand.To(AppScreens.PaymentDetailsScreen.route, json))
        }

        // The dialog is cleared before payment starts, but payBatchFeeOnline may still return with
        // no feedback, for example when the batch has nothing due.
        override fun onSelectOnlinePayment(batch: BatchDetails) {
            _uiState.update { it.copy(payOptionsBatch = null) }
            payBatchFeeOnline(batch)
        }

        override fun onViewPaymentHistory() {
            navigator.navigate(NavigationCommand.To(AppScreens.PaymentConfirmationsScreen.route))
        }

        override fun onPayAhead(batch: BatchDetails) {
            // Pay-ahead works only when online payment was ready at construction; otherwise the
            // tap is ignored.
            if (!currentState.onlinePaymentEnabled) return
            val json = Json.encodeToString(
                mapOf(
                    "batchStudentRelationId" to batch.batchStudentRelationId.toString(),
                    "batchId" to batch.batchId.toString(),
                ),
            )
            // The JSON is appended as-is after ?json=, giving for example the route followed by
            // ?json={"batchStudentRelationId":"12","batchId":"5"}.
            navigator.navigate(
                NavigationCommand.To(AppScreens.StudentAdvanceFeeScreen.route + "?json=" + json),
            )
        }
    }

    /**
     * The flags are read once here, so later changes in SharePref do not reach this state.
     */
    init {
        val featureConfig = sharePref.featureConfig
        val bankInfo = sharePref.bankInfo
        // hasManualPaymentSetup is true only when bank info exists and reports itself valid. A
        // missing feature config disables manual payment and sets the bearer type to admin.
        _uiState.update {
            it.copy(
                onlinePaymentEnabled = sharePref.onlinePaymentReady,
                manualPaymentEnabled = featureConfig?.manualPaymentEnabled ?: false,
                onlinePaymentBearerType = featureConfig?.onlinePaymentBearerType ?: "admin",
                hasManualPaymentSetup = bankInfo?.isValid() == true,
            )
        }
        // Without a student profile nothing is collected, so receipts and batches keep their
        // initial values.
        val studentId = sharePref.currentUser.studentProfile?.studentId
        if (studentId != null) {
            viewModelScope.launch {
                _uiState.update { it.copy(isLoading = true) }
                // The first receipts emission turns isLoading off, and each later emission
                // replaces the whole receipts list.
                studentRepository.collectFeeReceiptsByStudentId(studentId).collect { fees ->
                    _uiState.update { it.copy(isLoading = false, receipts = fees) }
                }
            }
            // The batch list is collected on the IO dispatcher.
            viewModelScope.launch(ioDispatcher) {
                // This collector runs alongside the receipts one, so batches and receipts may
                // arrive in either order.
                studentRepository.collectBatchDetailsByStudentId(studentId).collect { batches ->
                    _uiState.update { it.copy(batchStudentItems = batches) }
                }
            }
        }
    }

    /**
     * Builds the institute block printed on receipts from the student profile. Each missing field
     * becomes an empty string, and signature is always left empty.
     */
    private fun instituteDetails(): InstituteDetails {
        val profile = sharePref.currentUser.studentProfile
        return InstituteDetails(
            logo = profile?.instituteImage.orEmpty(),
            name = profile?.instituteName.orEmpty(),
            address = profile?.instituteAddress.orEmpty(),
            phone = profile?.institutePhone.orEmpty(),
            signature = "",
        )
    }

    /**
     * Creates the online payment order for one batch's due items, opens the payment page
     * with the order token and navigates to the progress screen for the returned paymentId.
     */
    private fun payBatchFeeOnline(batch: BatchDetails) {
        // Each guard returns silently except an empty due snapshot, which shows a toast. For
        // example, a batch with totalDue 0.0, or a tap while another payment is in progress, does
        // nothing.
        val studentProfile = sharePref.currentUser.studentProfile ?: return
        val studentId = studentProfile.studentId
        if (batch.totalDue <= 0.0) return
        if (currentState.payingBatchId != null) return
        // An empty snapshot leaves no items to send, so the user is told payment details are
        // unavailable and no order is created.
        val dueItems = batch.dueSnapshot()
        if (dueItems.isEmpty()) {
            viewModelScope.launch {
                val s = getString(Res.string.student_app_payment_details_unavailable)
                Toast.show(ToastData(s, ToastType.Error))
            }
            return
        }
        // The marker holds batchStudentRelationId rather than batchId. Any non-null value blocks
        // every other online payment until a success or failure arrives.
        _uiState.update { it.copy(payingBatchId = batch.batchStudentRelationId) }
        viewModelScope.launch(ioDispatcher) {
            val startPaymentError = getString(Res.string.student_app_unable_to_start_payment)
            // The amount sent is payableTotal, while the guard above checked totalDue; these are
            // separate fields of BatchDetails.
            networkRepository.createOnlinePaymentOrder(
                studentId = studentId,
                batchStudentRelationId = batch.batchStudentRelationId,
                batchId = batch.batchId,
                feeAmount = batch.payableTotal,
                dueItems = dueItems,
            ).collect { response ->
                when (response.status) {
                    Status.SUCCESS -> {
                        if (response.data == null) {
                            _uiState.update { it.copy(payingBatchId = null) }
                            Toast.show(ToastData(startPaymentError, ToastType.Error))
                        }
                        response.data?.let { payment ->
                            val paymentUrl = hostPrefix() + "payments.example/feepayment/${payment.paymentId}?token=${payment.razorpayOrderId}"
                            // The URL built above puts paymentId in the path and the returned
                            // order id in the token parameter.
                            openUrl(paymentUrl)
                            _uiState.update { it.copy(payingBatchId = null) }
                            // The marker is cleared before navigation. The progress screen
                            // receives only the paymentId as JSON, for example
                            // ?json={"paymentId":"42"}.
                            val json = Json.encodeToString(mapOf("paymentId" to payment.paymentId.toString()))
                            navigator.navigate(
                                NavigationCommand.To(
                                    AppScreens.OnlinePaymentProgressScreen.route + "?json=" + json,
                                ),
                            )
                        }
                    }

                    // Failures reuse the server message when present and otherwise show the
                    // localized unable-to-start text.
                    Status.FAILURE -> {
                        val message = response.message
                        _uiState.update { it.copy(payingBatchId = null) }
                        Toast.show(ToastData(message ?: startPaymentError, ToastType.Error))
                    }

                    else -> {}
                }
            }
        }
    }
}

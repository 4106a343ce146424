/*
 * Turns user actions on a student's batch profile into state changes, navigation and repository
 * calls, all through the wrapped StudentBatchViewModel. Screen state lives in the view model's
 * _uiState and changes only through update { copy(...) }. The generatePdf and isLoading busy flags
 * raised at the start of a document job are cleared on the success and error branches handled
 * here. Fee receipts are rendered to HTML from the saved receipt style, institute details and
 * design family, then shared as a generated file or as plain text. A successful share marks the
 * receipt as shared in the local fee receipt table, and closing, reopening or removing a batch
 * navigates back on success.
 */
package ui.student.profile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.time.Duration.Companion.seconds

import navigation.AppScreens
import navigation.NavigationCommand
import navigation.toNavigationJson

import platform.errorToast
import platform.isDesktop
import platform.sendMessage
import platform.LorrizaMessage

import ui.collectedFees.model.FeeReceiptItem
import ui.enrol.JoinBatchArgs
import ui.fee.addFeeScreen.model.AddFeeScreenIntentData

import utils.addMonthInDate
import utils.SmsGenerator
import utils.documentHelper.DesignFamily
import utils.documentHelper.ReceiptStyle

/**
 * Holds no state of its own; every method reads or writes through the view model passed in.
 */
class StudentBatchViewModelInterActor(private val viewModel: StudentBatchViewModel) :
    StudentBatchInterActor {
    override fun backPress() {
        viewModel.navigator.navigate(NavigationCommand.Back)
    }

    /**
     * Shifts the month shown in the attendance calendar by months through addMonthInDate, leaving
     * the rest of the state unchanged.
     */
    override fun updateCalenderDate(months: Int) {
        viewModel._uiState.update {
            it.copy(attendanceMonth = it.attendanceMonth.addMonthInDate(months))
        }
    }

    /**
     * Branch order matters: a WhatsApp request wins even on desktop, desktop then opens a
     * generated PDF by URI, and any other platform sends the receipt as a text message to the
     * student's mobileT number without building a file. The HTML is built for all three branches,
     * but the text branch does not use it.
     */
    override fun shareFeeReceipt(fee: FeeReceiptItem, isWhatsApp: Boolean) {
        val receiptStyle = receiptStyle()
        val details = viewModel.sharePref.instituteDetails
        // Falls back to the Classic design family when no feature config is saved or it has no
        // active family.
        val family = viewModel.sharePref.featureConfig
            ?.activeFamily() ?: DesignFamily.Classic
        val content =
            fee.receiptHtml(
                style = receiptStyle,
                instituteDetails = details,
                family = family
            )
        when {
            isWhatsApp -> {
                // Launched because generation and sharing suspend; the HTML built above is passed
                // in, so both paths share one rendering.
                viewModel.viewModelScope.launch {
                    shareFeeReceiptOnWhatsAppDirectly(fee, content)
                }
            }

            isDesktop() -> {
                viewModel.viewModelScope.launch {
                    // isLoading is raised before collecting, so the screen is busy from the start;
                    // the Loading emission only adds generatePdf.
                    viewModel._uiState.update { it.copy(isLoading = true) }
                    viewModel.documentRepository.generatePdfFile(content)
                        .collect { resource ->
                            when (resource) {
                                is Resource.Loading -> {
                                    viewModel._uiState.update {
                                        it.copy(generatePdf = true)
                                    }
                                }

                                is Resource.Error -> viewModel._uiState.update {
                                    it.copy(generatePdf = false, isLoading = false)
                                }.also {
                                    errorToast(resource.exception.message)
                                }

                                is Resource.Success -> {
                                    // The receipt is flagged as shared before the flags clear and
                                    // the file is opened.
                                    TvdbInitializer.getDatabase().getFeeReceiptDao()
                                        .changeSharedStatus(
                                            feeId = fee.feeDetail.feeId,
                                            hasFileShared = true
                                        )
                                    viewModel._uiState.update {
                                        it.copy(generatePdf = false, isLoading = false)
                                    }
                                    openUrl(resource.data.uri.toString())
                                }
                            }

                        }
                }
            }

            else -> {
                // The same text that SmsGenerator builds for the WhatsApp text path is sent
                // directly here with shareDoc = false, outside any coroutine.
                val message = SmsGenerator.generateFeeReceiptSMS(fee)
                val phone = fee.student.mobileT
                sendMessage(
                    LorrizaMessage(number = phone, message = message), shareDoc = false,
                    whatsAppType = viewModel.sharePref.whatsAppType
                )
            }
        }
    }

    /**
     * Shares the receipt as text through the repository; after success it marks the receipt shared
     * and also messages the pMob1 number, a different field from the mobileT used by
     * shareFeeReceipt.
     */
    override fun shareFeeReceiptWhatsAppText(fee: FeeReceiptItem) {
        val message = SmsGenerator.generateFeeReceiptSMS(fee)
        viewModel.viewModelScope.launch {
            val lorrizaMessage = LorrizaMessage(
                feeReceiptItem = fee,
                message = message,
            )
            viewModel.documentRepository.kMPRepository.shareFeeReceiptText(
                lorrizaMessage,
                viewModel.sharePref.whatsAppType
            )
                .onLoading {
                }.onError {
                    // errorToast is called from a fresh coroutine in viewModelScope rather than
                    // inside the callback itself.
                    viewModel.viewModelScope.launch {
                        errorToast(it)
                    }
                }.onSuccess {
                    viewModel.viewModelScope.launch {
                        // After success, the shared flag is written one second later and the
                        // second message goes out five seconds after that. That is about six
                        // seconds in total, because the inner launch starts only after the
                        // database call returns.
                        delay(1.seconds)
                        TvdbInitializer.getDatabase().getFeeReceiptDao().changeSharedStatus(
                            feeId = fee.feeDetail.feeId,
                            hasFileShared = true
                        )
                        viewModel.viewModelScope.launch {
                            delay(5.seconds)
                            sendMessage(
                                LorrizaMessage(
                                    number = fee.student.pMob1,
                                    message = message
                                ), shareDoc = false, whatsAppType = viewModel.sharePref.whatsAppType
                            )
                        }
                    }
                }
        }
    }

    /**
     * Uses the active receipt style from the feature config, or a default ReceiptStyle when there
     * is none; both the HTML render and the PDF page-size choice call it, so they agree.
     */
    private fun receiptStyle(): ReceiptStyle =
        viewModel.sharePref.featureConfig
            ?.activeReceiptStyle()
            ?: ReceiptStyle()

    /**
     * Must run in a coroutine; it suspends while collecting the generation flow and, inside it,
     * the share flow. generatePdf is cleared on a generation error, a share error or a share
     * success, but not while either flow is only loading.
     */
    internal suspend fun shareFeeReceiptOnWhatsAppDirectly(
        fee: FeeReceiptItem,
        htmlContent: String
    ) {
        viewModel._uiState.update {
            it.copy(generatePdf = true)
        }
        // isPNG selects image output; otherwise a PDF is made whose page size follows usesA4 of
        // the active receipt design.
        val docResult = if (viewModel.sharePref.isPNG) {
            viewModel.documentRepository.generatePngFile(htmlContent)
        } else {
            viewModel.documentRepository.generatePdfFile(
                htmlContent,
                receiptStyle().design.usesA4
            )
        }
        docResult.collect { resource ->
            when (resource) {
                is Resource.Loading -> {}
                is Resource.Error -> viewModel._uiState.update {
                    it.copy(generatePdf = false)
                }.also {
                    errorToast(resource.exception.message)
                }

                is Resource.Success -> {
                    // The share flow is collected inside the Success branch, so sharing starts
                    // only once a document exists, and each Success emission from generation
                    // starts its own share.
                    viewModel.documentRepository.kMPRepository.shareFeeReceipt(
                        resource.data,
                        fee,
                        viewModel.sharePref.whatsAppType
                    )
                        .collect { resultState ->
                            when (resultState) {
                                is Resource.Error -> {
                                    errorToast(resultState.exception.message)
                                    viewModel._uiState.update { it.copy(generatePdf = false) }
                                }

                                is Resource.Loading -> {}
                                is Resource.Success -> {
                                    // Waits one second after a successful share before flagging
                                    // the receipt as shared.
                                    delay(1.seconds)
                                    TvdbInitializer.getDatabase().getFeeReceiptDao()
                                        .changeSharedStatus(
                                            feeId = fee.feeDetail.feeId,
                                            hasFileShared = true
                                        )
                                    viewModel._uiState.update { it.copy(generatePdf = false) }
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * generatePdf is set before launching so the busy state shows at once; the early exits below
     * clear it again.
     */
    override fun generateAttendanceReport() {
        viewModel._uiState.update {
            it.copy(generatePdf = true)
        }
        viewModel.viewModelScope.launch {
            val studentState = viewModel.currentState.student
            val student = studentState?.studentId ?: run {
                viewModel._uiState.update { it.copy(generatePdf = false) }
                return@launch
            }
            val batchRelationId = viewModel.batchRelationId
            // Rebuilds the admission timestamp from its date part alone, dropping the time of day,
            // so the walk starts on the admission day itself.
            val startDate = DateTime(DateTime(studentState.admissionDate).localDateTime.date)
            // A set finishDate ends the range; otherwise the range ends at the current moment.
            val endDate = viewModel.currentState.finishDate?.let { DateTime(it) } ?: DateTime.now
            // Every non-holiday day from admission up to the finish date (or today)
            val dateList = mutableListOf<DateTime>().also { list ->
                var date = startDate
                // Steps forward one day at a time. A day enters the list only when checkHoliday
                // returns false, and a finish date earlier than admission gives an empty list.
                while (date >= startDate && date <= endDate) {
                    val holidayCheck = viewModel.holidayRepository.checkHoliday(date)
                    if (holidayCheck == false) {
                        list.add(date)
                    }
                    date = DateTime(dateTime = date.clone().plusDays(1).localDateTime)
                }
            }
            // min() and max() below throw on an empty list, so the job stops here with a toast and
            // the busy flag cleared.
            if (dateList.isEmpty()) {
                viewModel._uiState.update { it.copy(generatePdf = false) }
                errorToast("No working days to report")
                return@launch
            }
            // Only the working-day dates are sent, and each emission of the attendance flow
            // rebuilds the report and opens or previews it again.
            viewModel.attendanceRepository.getStudentAttendanceReport(
                studentId = student,
                batchRelationId = batchRelationId,
                dateList = dateList.map { it.localDateTime.date }
            ).collect { attendances ->
                val attendanceReport = AttendanceReport(
                    studentItem = studentState.studentItem(),
                    attendances = attendances
                )
                val details = viewModel.sharePref.instituteDetails
                val instituteDetails = details
                val content =
                    generateAttendanceReportHtml(
                        report = listOf(attendanceReport),
                        batchName = viewModel._uiState.value.batchDetails?.name.orEmpty(),
                        titleDate = dateList.distinctMonths().let {
                            // Joins the first and last entries of distinctMonths() with two
                            // spaces; when it yields a single month, that name appears twice.
                            it.first().format(MMMM).plus("  ")
                                .plus(it.last().format(MMMM))
                        },
                        instituteDetails = instituteDetails,
                        startDate = dateList.min(),
                        endDate = dateList.max()
                    )
                // Desktop exports and opens a file path, web opens the generated PDF's URI, and
                // other platforms preview the HTML directly. On desktop and web the busy flag
                // clears on success or on error.
                if (isDesktop()) {
                    viewModel.documentRepository.exportPdf(content, "file.pdf")
                        .collect { res ->
                            if (res is Resource.Success) {
                                viewModel._uiState.update { it.copy(generatePdf = false) }
                                openUrl(res.data)
                            } else if (res is Resource.Error) {
                                viewModel._uiState.update { it.copy(generatePdf = false) }
                                errorToast(res.exception.message)
                            }
                        }
                } else if (isWeb) {
                    viewModel.documentRepository.generatePdfFile(content).collect { res ->
                        if (res is Resource.Success) {
                            viewModel._uiState.update { it.copy(generatePdf = false) }
                            openUrl(res.data.uri.toString())
                        } else if (res is Resource.Error) {
                            viewModel._uiState.update { it.copy(generatePdf = false) }
                            errorToast(res.exception.message)
                        }
                    }
                } else {
                    // No file is made on this path: the flag is cleared first, then the HTML is
                    // handed to preview.
                    viewModel._uiState.update { it.copy(generatePdf = false) }
                    preview(content)
                }
            }
        }
    }


    /**
     * Opens the fee collection screen for an existing fee id, while navigateToAddFees opens the
     * same screen with a null feeId. Without admin rights or the add-fee permission, or with no
     * student loaded, nothing happens and no message is shown.
     */
    override fun editFees(id: Int) {
        if (viewModel.sharePref.isAdmin || viewModel.sharePref.currentUser.permissions.add.fee) {
            viewModel.uiState.value.student?.studentId?.let { studentId ->
                viewModel.navigator.navigate(
                    NavigationCommand.To(
                        route = AppScreens.CollectFeeScreen.route,
                        args = AddFeeScreenIntentData(
                            studentId = studentId,
                            batchStudentRelationId = viewModel.batchRelationId,
                            feeId = id
                        ).toNavigationJson()
                    )
                )
            }
        }

    }

    override fun navigateToAddFees() {
        if (viewModel.sharePref.isAdmin || viewModel.sharePref.currentUser.permissions.add.fee) {
            viewModel.uiState.value.student?.studentId?.let { studentId ->
                viewModel.navigator.navigate(
                    NavigationCommand.To(
                        route = AppScreens.CollectFeeScreen.route,
                        args = AddFeeScreenIntentData(
                            studentId = studentId,
                            batchStudentRelationId = viewModel.batchRelationId,
                            feeId = null
                        ).toNavigationJson()
                    )
                )
            }
        }

    }

    /**
     * The fee to delete is the id held in feesDeleteDialog, set by updateFeesDeleteDialog; with no
     * pending id the coroutine ends without a call.
     */
    override fun deleteFees() {
        if (viewModel.sharePref.isAdmin || viewModel.sharePref.currentUser.permissions.delete.fee) {
            viewModel.viewModelScope.launch {
                val feeId = viewModel.currentState.feesDeleteDialog ?: return@launch
                // The dialog is cleared before the delete runs, so it closes whether or not the
                // delete succeeds; the terminal collect() drives the chain.
                viewModel._uiState.update {
                    it.copy(feesDeleteDialog = null)
                }
                viewModel.studentProfileRepository.deleteFees(feeId)
                    .onError {
                        errorToast(it)
                    }
                    .collect()

            }

        }

    }

    override fun editAssignedBatch() {
        viewModel.uiState.value.student?.studentId?.let { studentId ->
            viewModel.navigator.navigate(
                NavigationCommand.To(
                    route = AppScreens.JoinBatchScreen.route,
                    args = JoinBatchArgs(
                        studentId = studentId,
                        batchStudentRelationId = viewModel.batchRelationId,
                    ).toNavigationJson()
                )
            )
        }
    }

    /**
     * Closes the batch relation on finishDate and leaves the screen on success; on error the
     * screen stays and shows a toast.
     */
    override fun closeAssignedBatch(finishDate: LocalDate) {
        viewModel.viewModelScope.launch {
            viewModel.studentProfileRepository.closeAssignedBatch(
                batchStudentRelationId = viewModel.batchRelationId,
                closeDate = finishDate
            )
                .onError {
                    errorToast(it)
                }
                .onSuccess {
                    viewModel.navigator.navigate(NavigationCommand.Back)
                }.collect()
        }
    }


    /**
     * Reopens the relation, stamped with the current time through DateTime(), then navigates back
     * on success.
     */
    override fun markAsRunning() {
        viewModel.viewModelScope.launch {
            viewModel.studentProfileRepository.markAsRunning(
                batchStudentRelationId = viewModel.batchRelationId,
                lastUpdateDateTime = DateTime()
            )
                .onError {
                    errorToast(it)
                }
                .onSuccess {
                    viewModel.navigator.navigate(NavigationCommand.Back)
                }.collect()
        }
    }

    /**
     * Returns quietly when no batch is loaded or canMove is false. Otherwise it logs the tracking
     * event and passes the batch id and relation id to the move screen as a JSON string.
     */
    override fun moveToBatch() {
        val batch = viewModel.currentState.batchDetails ?: return
        if (!viewModel.currentState.canMove) return
        viewModel.track("ui2_move_one_open")
        viewModel.navigator.navigate(
            NavigationCommand.To(
                route = AppScreens.MoveScreen.route,
                args = buildJsonObject {
                    put("batchId", batch.batchId)
                    put("batchStudentRelationId", viewModel.batchRelationId)
                }.toString(),
            )
        )
    }

    /**
     * Removal is allowed for admins or users with the add-student permission; anyone else gets a
     * toast and no call is made.
     */
    override fun deleteAssignedBatch() {
        if (!viewModel.sharePref.isAdmin && !viewModel.sharePref.currentUser.permissions.add.student) {
            errorToast("Don't have required permission")
            return
        } else {
            viewModel.viewModelScope.launch {
                viewModel.studentProfileRepository.deleteAssignedBatch(
                    batchStudentRelationId = viewModel.batchRelationId
                )
                    .onError {
                        errorToast(it)
                    }
                    .onSuccess {
                        viewModel.navigator.navigate(NavigationCommand.Back)
                    }.collect()
            }
        }
    }

    /**
     * Flips the finish-date dialog, so two calls restore the original state.
     */
    override fun toggleBatchFinishDateDialog() {
        viewModel._uiState.update {
            it.copy(isFinishDateDialog = !it.isFinishDateDialog)
        }
    }

    /**
     * A non-null id opens the fee delete dialog for that fee and null closes it; deleteFees reads
     * this value.
     */
    override fun updateFeesDeleteDialog(feeId: Int?) {
        viewModel._uiState.update {
            it.copy(feesDeleteDialog = feeId)
        }
    }

    /**
     * Sets the delete confirmation dialog flag to the given value.
     */
    override fun updateDeleteConfirmationDialog(it: Boolean) {
        viewModel._uiState.update { state ->
            state.copy(isDeleteConfirmationDialog = it)
        }
    }

}

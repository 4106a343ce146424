/*
 * Turns student-profile screen actions into state changes, navigation and background work on a
 * StudentProfileViewModel. Each handler reads the view model's currentState, often checks a
 * permission or busy flag, and then does one of three things: it updates _uiState through copy, it
 * navigates with a JSON argument string, or it launches a coroutine in viewModelScope that calls a
 * view-model method or an action object. Dialogs work in two steps: one call stores a pending id
 * or draft in state, and a later confirm call reads it back and starts the work. Many launched
 * calls receive this interactor so the view model can call back into it.
 */
package ui.student.profile

import kotlinx.coroutines.flow.update
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import data.domain.model.FitnessTest
import data.domain.model.StudentNote
import data.domain.useCaseModel.StudentNoteItem
import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.datetime.Clock
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.LorrizaMessage
import platform.ioDispatcher
import platform.isDesktop
import platform.makeCall
import platform.sendMessage
import platform.toastRes
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_write_first
import ui.certificate.CertificatesHomeViewModel
import ui.common.PdfReader
import ui.enrol.JoinBatchArgs
import ui.fee.addFeeScreen.model.AddFeeScreenIntentData
import ui.student.work.StudentHomeworkActions
import utils.DateFormat
import utils.staffData
import utils.getStringFromDate
import utils.newLocalDate

/**
 * Holds no state of its own apart from the view model reference and its navigator. Every flag,
 * pending id and draft lives in the view model's state, and all StudentHomeworkActions members are
 * supplied by viewModel.homeworkEditor through delegation.
 */
class StudentProfileInterActorImpl(
    private val viewModel: StudentProfileViewModel
) : StudentProfileInterActor, StudentHomeworkActions by viewModel.homeworkEditor {

    /**
     * Reuses the view model's navigator instead of creating one, and giveCertificate sends its
     * command through it.
     */
    override val navigator: Navigator = viewModel.navigator

    // ── Awards ────────────────────────────────────────────────────────────────

    override fun refreshAwards() {
        // Does nothing when awards are turned off, so no refresh coroutine is started.
        if (!viewModel.currentState.awardsEnabled) return
        viewModel.viewModelScope.launch { RefreshAwardsAction(viewModel)() }
    }

    override fun openGiveAward() {
        if (!viewModel.currentState.canGiveAwards) return
        // Resets the sheet before loading. giveBadges is set to null so a stale badge list is not
        // shown while OpenGiveAwardAction loads, and isGivingAward is cleared so a new award can
        // be submitted.
        viewModel._uiState.update { it.copy(showGiveAward = true, giveBadges = null, isGivingAward = false) }
        viewModel.viewModelScope.launch { OpenGiveAwardAction(viewModel)() }
    }

    override fun dismissGiveAward() {
        viewModel._uiState.update { it.copy(showGiveAward = false, giveBadges = null) }
    }

    override fun giveAward(awardBadgeId: Int, note: String, awardedOn: String?) {
        // Guards against double submission. The flag is set before the coroutine launches, so a
        // second tap that arrives before the coroutine starts is still rejected.
        if (viewModel.currentState.isGivingAward) return
        viewModel._uiState.update { it.copy(isGivingAward = true) }
        viewModel.viewModelScope.launch { viewModel.giveAward(awardBadgeId, note, awardedOn, this@StudentProfileInterActorImpl) }
    }

    override fun openAwardBadges() {
        // Closes the give-award sheet and drops its badges before leaving for the badge management
        // screen.
        viewModel._uiState.update { it.copy(showGiveAward = false, giveBadges = null) }
        navigateTo(AppScreens.AwardBadgesScreen.route)
    }

    override fun viewAllAwards() {
        // Passes the student id and name as a JSON object string. A missing student sends an empty
        // name rather than failing.
        navigateTo(AppScreens.StudentAwardsScreen.route, buildJsonObject {
            put("id", JsonPrimitive(viewModel.studentId))
            put("name", JsonPrimitive(viewModel.currentState.student?.name ?: ""))
        }.toString())
    }

    // ── Navigation ────────────────────────────────────────────────────────────

    override fun navigateToExamList() = openWork(tab = 0)

    override fun navigateToHomeWorkList() = openWork(tab = 1)

    /**
     * The tab index goes into the "part" key: exams use 0 and homework uses 1, as set by the two
     * callers above.
     */
    private fun openWork(tab: Int) {
        navigateTo(
            AppScreens.StudentWorkScreen.route,
            buildJsonObject {
                put("id", JsonPrimitive(viewModel.studentId))
                put("part", JsonPrimitive(tab))
            }.toString()
        )
    }

    // ── Fees ──────────────────────────────────────────────────────────────────

    override fun collectFee(batchStudentRelationId: Int?) {
        // Needs collect permission. For example, with no explicit id and no collectFor, if the
        // only current batch has no fees, the first filter is empty and that batch is chosen next.
        // If nothing matches at all, the chain returns without navigating.
        if (!viewModel.currentState.canCollect) return

        // Without an explicit relation, fall back to the collect target, then the
        // newest current batch with fees, then the newest current batch, and
        // finally the newest batch with fees.
        val relationId = batchStudentRelationId
            ?: viewModel.currentState.collectFor?.batchStudentRelationId
            ?: viewModel.currentState.currentBatches
                .filter { it.feeDetails.isNotEmpty() }
                .maxByOrNull { it.joinDate }?.batchStudentRelationId
            ?: viewModel.currentState.currentBatches.maxByOrNull { it.joinDate }?.batchStudentRelationId
            ?: viewModel.currentState.batchList
                .filter { it.feeDetails.isNotEmpty() }
                .maxByOrNull { it.joinDate }?.batchStudentRelationId
            ?: return
        // Tracking only runs once a relation id was resolved, because the fallback chain returns
        // early otherwise.
        viewModel.track("ui2_profile_collect")
        navigateTo(
            AppScreens.CollectFeeScreen.route,
            AddFeeScreenIntentData(viewModel.studentId, relationId).toNavigationJson()
        )
    }

    override fun sendReceipt(receiptId: Int?) {
        // Receipts are found by id in the already loaded list. An id that is not present in
        // receipts makes every receipt action a no-op.
        val receipt = viewModel.currentState.receipts.firstOrNull { it.feeReceiptId == receiptId } ?: return
        viewModel.track("ui2_profile_receipt")
        viewModel.viewModelScope.launch { viewModel.sendReceipt(receipt) }
    }

    override fun sendReceiptWhatsAppText(receiptId: Int?) {
        val receipt = viewModel.currentState.receipts.firstOrNull { it.feeReceiptId == receiptId } ?: return
        viewModel.track("ui2_profile_receipt_text")
        viewModel.viewModelScope.launch { viewModel.sendReceiptWhatsAppText(receipt) }
    }

    override fun sendReceiptOtherWay(receiptId: Int?) {
        val receipt = viewModel.currentState.receipts.firstOrNull { it.feeReceiptId == receiptId } ?: return
        // On desktop the view model sends the receipt in a coroutine. Elsewhere the SMS share
        // opens directly with the student's mobileT number, with no coroutine and no tracking
        // event.
        if (isDesktop()) {
            viewModel.viewModelScope.launch { viewModel.sendReceiptOtherWay(receipt) }
        } else {
            viewModel.receiptSharing.sms(receipt, receipt.student.mobileT)
        }
    }

    override fun printReceipt(receiptId: Int?) {
        val receipt = viewModel.currentState.receipts.firstOrNull { it.feeReceiptId == receiptId } ?: return
        viewModel.track("ui2_profile_receipt_print")
        // Printing is delegated to PrintReceiptAction inside the view model's scope.
        viewModel.viewModelScope.launch { PrintReceiptAction(viewModel, receipt)() }
    }

    override fun changeReceipt(receiptId: Int?) {
        val receipt = viewModel.currentState.receipts.firstOrNull { it.feeReceiptId == receiptId } ?: return
        // Without edit permission nothing happens. The null check lets receiptId be passed as an
        // Int, and the batch comes from the receipt's own relation id, not from the screen.
        if (viewModel.currentState.canEditFees && receiptId != null) {
            navigateTo(
                AppScreens.CollectFeeScreen.route,
                AddFeeScreenIntentData(viewModel.studentId, receipt.batchStudentRelationId, receiptId).toNavigationJson()
            )
        }
    }

    /**
     * Stores the pending id only when the user may delete fees. Otherwise, or when null is passed,
     * it stores null, which means no confirmation is pending.
     */
    override fun askDeleteReceipt(receiptId: Int?) =
        viewModel._uiState.update { state ->
            state.copy(
                deleteReceiptId = receiptId?.takeIf { state.canDeleteFees }
            )
        }

    /**
     * The confirm step clears the pending id before launching. The dialog closes, and a repeated
     * confirm finds null and returns.
     */
    override fun deleteReceipt() {
        val id = viewModel.currentState.deleteReceiptId ?: return
        viewModel._uiState.update { it.copy(deleteReceiptId = null) }
        viewModel.viewModelScope.launch { viewModel.deleteReceipt(id) }
    }

    // ── Dismissals / toggles / misc ───────────────────────────────────────────

    override fun ignoreIssue(key: String, ignore: Boolean) {
        // Adds or removes the key from the stored ignored issues.
        val updated = if (ignore) {
            viewModel.sharePref.ignoredStudentIssues + key
        } else {
            viewModel.sharePref.ignoredStudentIssues - key
        }
        // Writes to preferences first, then mirrors the same value into state, so the screen and
        // the persisted copy match.
        viewModel.sharePref.ignoredStudentIssues = updated
        viewModel._uiState.update { it.copy(ignoredIssues = updated) }
    }

    override fun stopFeeAfterLeaving(feeStudentRelationId: Int, lastDay: LocalDate, feeName: String) {
        if (!viewModel.currentState.canEditFees) return
        // Edit permission is required. The event is tagged with "profile" as its source.
        viewModel.track("fee_left_stop", "profile")
        viewModel.viewModelScope.launch { viewModel.stopFeeAfterLeaving(feeStudentRelationId, lastDay, feeName) }
    }

    /**
     * Opening or switching a duplicate group clears any removal left pending from an earlier
     * group. A null id closes it.
     */
    override fun openDuplicate(batchId: Int?) = viewModel._uiState.update { it.copy(duplicateBatchId = batchId, mergeRemoveId = null) }

    override fun keepBothEnrolments() {
        // The group is looked up by the duplicateBatchId currently open in state.
        val group = viewModel.currentState.duplicateGroups.firstOrNull { it.batchId == viewModel.currentState.duplicateBatchId }
        // Three guards apply: edit permission, no duplicate operation already running, and an open
        // group that exists. The busy flag is then set before launching.
        if (!viewModel.canEdit || viewModel.currentState.duplicateBusy || group == null) return
        viewModel._uiState.update { it.copy(duplicateBusy = true) }
        viewModel.viewModelScope.launch { viewModel.keepBothEnrolments(group) }
    }

    override fun askRemoveCopy(batchStudentRelationId: Int?) {
        viewModel._uiState.update {
            // Without edit permission this stores null, so no removal confirmation is shown.
            it.copy(mergeRemoveId = batchStudentRelationId.takeIf { viewModel.canEdit })
        }
    }

    override fun removeCopy() {
        // The confirm step finds the group that contains the copy being removed and asks it which
        // relation to keep. If any lookup fails, or another duplicate operation is busy, it
        // returns without changing state.
        val removeId = viewModel.currentState.mergeRemoveId ?: return
        val group = viewModel.currentState.duplicateGroups
            .firstOrNull { g -> g.copies.any { it.relationId == removeId } } ?: return
        val keepId = group.keepFor(removeId) ?: return
        if (viewModel.currentState.duplicateBusy) return
        // Clears the pending removal and marks the group busy in a single update before the
        // coroutine starts.
        viewModel._uiState.update { it.copy(mergeRemoveId = null, duplicateBusy = true) }
        viewModel.viewModelScope.launch { RemoveCopyCoroutine(viewModel, keepId, removeId, group)() }
    }

    override fun selectAttendanceBatch(batchStudentRelationId: Int) =
        viewModel._uiState.update { it.copy(attendanceRelationId = batchStudentRelationId) }

    /**
     * Shifts the shown month by a whole number of months. Negative values move backwards, and zero
     * leaves it unchanged.
     */
    override fun changeAttendanceMonth(change: Int) =
        viewModel._uiState.update { it.copy(attendanceMonth = it.attendanceMonth.plus(DatePeriod(months = change))) }

    override fun editStudentProfile() {
        // Editing needs admin rights or add-student permission. The same check gates closing the
        // student, report cards and batch assignment.
        if (viewModel.sharePref.isAdmin || viewModel.sharePref.currentUser.permissions.add.student) {
            navigateTo(AppScreens.AddStudentScreen.route, viewModel.studentId.toNavigationJson("id"))
        }
    }

    override fun messagePerson() {
        val student = viewModel.currentState.student ?: return
        viewModel.viewModelScope.launch { MessagePersonAction(viewModel, student, this@StudentProfileInterActorImpl)() }
    }

    override fun closeStudent(status: ActiveCloseStatus) {
        if (viewModel.sharePref.isAdmin || viewModel.sharePref.currentUser.permissions.add.student) {
            // A student cannot be made inactive while any batch has no end date. Instead today's
            // date, formatted day-month-year, goes into studentFinishDate, which
            // dismissStudentCloseDatePicker later clears and finishStudentProfileOnDate acts on.
            if (status == ActiveCloseStatus.InActive && viewModel.currentState.batchList.any { it.endDate == null }) {
                viewModel._uiState.update { it.copy(studentFinishDate = getStringFromDate(newLocalDate(), DateFormat.DD_MM_YYYY)) }
                return
            }
            viewModel.viewModelScope.launch { viewModel.closeStudent(status, this@StudentProfileInterActorImpl) }
        }
    }

    override fun deleteStudent() {
        if (viewModel.sharePref.isAdmin || viewModel.sharePref.currentUser.permissions.delete.student) {
            // Hides the confirm dialog and shows loading before the delete runs on the IO
            // dispatcher.
            viewModel._uiState.update { it.copy(deleteDialogConfirm = false, isLoading = true) }
            viewModel.viewModelScope.launch(ioDispatcher) { viewModel.runDeleteStudent(this@StudentProfileInterActorImpl) }
        }
    }

    override fun navigateToStudentBatchScreen(batchRelationId: Int) =
        navigateTo(
            AppScreens.JoinBatchScreen.route,
            JoinBatchArgs(viewModel.studentId, batchRelationId).toNavigationJson()
        )

    override fun giveCertificate() {
        // Tracks the event first, then opens certificates with a one-element list holding this
        // student.
        viewModel.track("prof_give_certificate")
        // Pre-select this student.
        navigator.navigate(
            NavigationCommand.To(
                AppScreens.CertificatesHomeScreen.route,
                CertificatesHomeViewModel.params(listOf(viewModel.studentId))
            )
        )
    }
    override fun updateExamReportDialog(show: Boolean) =
        viewModel._uiState.update { it.copy(studentReportDialog = show) }

    override fun updateGenerateIdCard() {
        viewModel.viewModelScope.launch { viewModel.updateGenerateIdCard() }
    }

    override fun updateRegistrationFormDialog(show: Boolean) =
        viewModel._uiState.update { it.copy(showRegistrationFormDialog = show) }

    override fun sendRegistrationFormAsTextMessage() {
        viewModel._uiState.update { it.copy(showRegistrationFormDialog = false) }
        // The message text is built before sending. A missing student gives an empty number. The
        // false flag takes the same non-WhatsApp path as the SMS branch of contactPersonByChoice.
        val message = viewModel.getRegistrationFormTextContent()
        val s = viewModel.currentState.student?.mobileT ?: ""
        sendMessage(LorrizaMessage(s, message), false, viewModel.sharePref.whatsAppType)
    }

    override fun sendRegistrationFormAsWhatsAppText() {
        viewModel._uiState.update { it.copy(showRegistrationFormDialog = false) }
        val message = viewModel.getRegistrationFormTextContent()
        viewModel.viewModelScope.launch { viewModel.sendRegistrationFormAsWhatsAppText(message) }
    }

    override fun sendRegistrationFormAsWhatsAppImage() {
        viewModel._uiState.update { it.copy(showRegistrationFormDialog = false) }
        // The image option reuses the form generation path after closing the dialog.
        generateRegistrationForm()
    }

    override fun generateRegistrationForm() {
        viewModel.viewModelScope.launch { viewModel.generateRegistrationForm(this@StudentProfileInterActorImpl) }
    }

    /**
     * Not part of the interface. It wraps the send in PdfReader.Send so nothing is sent until the
     * reader invokes it.
     */
    fun sendToStudent(pdf: ByteArray, caption: String): PdfReader.Send =
        PdfReader.Send { viewModel.sendToStudent(caption, pdf) }

    override fun generateAttendanceReport() {
        val s = viewModel.currentState
        val student = s.student ?: return
        // The batch is the one whose relation id matches attendanceRelationId. If none matches it
        // stays null and is passed on as null, along with the same state snapshot.
        val batch = s.batchList.firstOrNull { it.batchStudentRelationId == s.attendanceRelationId }
        viewModel.track("ui2_profile_attendance_report")
        viewModel.viewModelScope.launch { viewModel.generateAttendanceReport(student, batch, s, this@StudentProfileInterActorImpl) }
    }

    override fun generateReportCard(startDate: LocalDate, endDate: LocalDate) {
        if (viewModel.sharePref.isAdmin || viewModel.sharePref.currentUser.permissions.add.student) {
            viewModel.viewModelScope.launch { viewModel.generateReportCard(startDate, endDate, this@StudentProfileInterActorImpl) }
        }
    }

    override fun generateFeeSummary() {
        viewModel.viewModelScope.launch { viewModel.generateFeeSummary(this@StudentProfileInterActorImpl) }
    }

    override fun navigateToAssignedBatch(batchRelationId: Int?) {
        // Also allowed with add-fee permission, unlike assignBatchToStudent, which needs admin
        // rights or add-student permission.
        if (viewModel.sharePref.isAdmin || viewModel.sharePref.currentUser.permissions.add.student || viewModel.sharePref.currentUser.permissions.add.fee) {
            navigateTo(
                AppScreens.JoinBatchScreen.route,
                JoinBatchArgs(viewModel.studentId, batchRelationId).toNavigationJson()
            )
        }
    }

    override fun updateJoiningDate(date: String) =
        viewModel._uiState.update { it.copy(joiningDate = date) }

    override fun updateDeleteDialogConfirm(confirm: Boolean) =
        viewModel._uiState.update { it.copy(deleteDialogConfirm = confirm, recordsSaved = if (confirm) false else it.recordsSaved) }

    override fun saveStudentRecords(excel: Boolean) {
        val student = viewModel.currentState.student ?: return
        // Needs a loaded student and no save in progress. savingRecords is set before the IO
        // coroutine starts, so repeated taps are ignored.
        if (viewModel.currentState.savingRecords) return
        viewModel._uiState.update { it.copy(savingRecords = true) }
        viewModel.viewModelScope.launch(ioDispatcher) { viewModel.saveStudentRecords(student, excel) }
    }

    override fun updateBatchIndex(index: Int) =
        viewModel._uiState.update { it.copy(batchIndex = index) }

    override fun assignBatchToStudent() {
        if (viewModel.sharePref.isAdmin || viewModel.sharePref.currentUser.permissions.add.student) {
            // Omitting the relation id opens the join screen for a new enrolment, while
            // navigateToAssignedBatch passes an existing one.
            navigateTo(
                AppScreens.JoinBatchScreen.route,
                JoinBatchArgs(viewModel.studentId).toNavigationJson()
            )
        }
    }

    override fun contactPersonByChoice(type: ProfileCallMessage) {
        when (type) {
            ProfileCallMessage.WhatsApp -> {
                // WhatsApp uses the student's mobileW number. SMS and calls use mobileT, and a
                // missing student yields an empty number.
                val s = viewModel.currentState.student?.mobileW ?: ""
                sendMessage(LorrizaMessage(s, ""), true, viewModel.sharePref.whatsAppType)
            }
            ProfileCallMessage.SMS -> {
                val s = viewModel.currentState.student?.mobileT ?: ""
                sendMessage(LorrizaMessage(s, ""), false, viewModel.sharePref.whatsAppType)
            }
            ProfileCallMessage.Call -> makeCall(viewModel.currentState.student?.mobileT ?: "")
        }
    }

    override fun contactNumber(number: String, type: ProfileCallMessage) {
        when (type) {
            // Same routing as above, but for a number supplied by the caller instead of the
            // student's own.
            ProfileCallMessage.WhatsApp -> sendMessage(LorrizaMessage(number, ""), true, viewModel.sharePref.whatsAppType)
            ProfileCallMessage.SMS -> sendMessage(LorrizaMessage(number, ""), false, viewModel.sharePref.whatsAppType)
            ProfileCallMessage.Call -> makeCall(number)
        }
    }

    override fun updateFinishDate(date: String) =
        viewModel._uiState.update { it.copy(studentFinishDate = date) }

    override fun shareLoginDetailsToStudent() {
        viewModel.viewModelScope.launch { viewModel.shareLoginDetailsToStudent() }
    }

    /**
     * Setting the finish date back to null closes the picker that closeStudent opened.
     */
    override fun dismissStudentCloseDatePicker() =
        viewModel._uiState.update { it.copy(studentFinishDate = null) }

    override fun openAddFitnessTest() {
        // Requires an admin id. The blank draft has a null id, which marks it as new, today's
        // date, zeroed measurements and fixed defaults for the remaining fields.
        val adminId = viewModel.sharePref.adminId ?: return
            viewModel._uiState.update {
                it.copy(
                    addEditFitnessTest = FitnessTest(
                        null,
                        adminId,
                        viewModel.studentId,
                        newLocalDate(),
                        0.0,
                        0.0,
                        "",
                        0.0,
                        0.0,
                        0.0,
                        0.0,
                        0.0,
                        3,
                        null,
                        0L
                    )
                )
            }
    }

    override fun openEditFitnessTest(test: FitnessTest) {
            viewModel._uiState.update {
                it.copy(
                    addEditFitnessTest = test
                )
            }
    }

    /**
     * A null draft closes the add/edit dialog.
     */
    override fun closeFitnessTestDialog() =
            viewModel._uiState.update { it.copy(addEditFitnessTest = null) }

    override fun saveFitnessTest(test: FitnessTest) {
        // Saving for both new and edited tests goes through SaveFitnessTestCoroutine.
        viewModel.viewModelScope.launch { SaveFitnessTestCoroutine(viewModel, test)() }
    }

    override fun toggleDeleteFitnessTestDialog(testId: Int?) =
        viewModel._uiState.update {
            // The dialog flag is derived from the id, so the two cannot disagree. A non-null id
            // opens the dialog and null closes it.
            it.copy(
                showDeleteFitnessTestDialog = testId != null,
                deleteFitnessTestId = testId
            )
        }

    override fun deleteFitnessTest() {
        val testId = viewModel.currentState.deleteFitnessTestId ?: return
        // Reads the pending id from state. Without one it does nothing.
        viewModel.viewModelScope.launch { viewModel.deleteFitnessTest(testId) }
    }

    override fun openAddStudentNote() {
        // Needs note edit permission. The new draft has a null id, the current time in epoch
        // seconds and the staff id of the current user, which is null when the user has no staff
        // data.
        if (!viewModel.currentState.canEditStudentNotes) return
        viewModel._uiState.update {
            it.copy(
                editingNote = StudentNote(
                    studentNoteId = null,
                    studentId = viewModel.studentId,
                    note = "",
                    noteDate = Clock.System.now().epochSeconds,
                    createdByStaffId = viewModel.sharePref.currentUser.staffData?.staffId
                ),
                editingNoteText = ""
            )
        }
    }

    override fun openEditStudentNote(note: StudentNoteItem) {
        if (!viewModel.currentState.canEditStudentNotes) return
            // Copies the item into a StudentNote draft, keeping its id and timestamps, and starts
            // the text field with the existing note.
            viewModel._uiState.update {
                it.copy(
                    editingNote = StudentNote(
                        studentNoteId = note.studentNoteId,
                        studentId = note.studentId,
                        note = note.note,
                        noteDate = note.noteDate,
                        createdByStaffId = note.createdByStaffId,
                        createdAt = note.createdAt,
                        lastModified = note.lastModified
                    ),
                    editingNoteText = note.note
                )
            }
    }

    /**
     * The typed text is kept apart from the draft, so the draft's note stays unchanged until
     * saving.
     */
    override fun onStudentNoteTextChanged(text: String) =
        viewModel._uiState.update { it.copy(editingNoteText = text) }

    override fun closeStudentNoteDialog() =
        viewModel._uiState.update { it.copy(editingNote = null, editingNoteText = "") }

    override fun saveStudentNote() {
        val draft = viewModel.currentState.editingNote ?: return
        // Text is checked after trimming. Blank input shows an error toast. A trimmed length of
        // 5001 is rejected and 5000 is accepted. The coroutine receives the draft together with
        // the trimmed text.
        val text = viewModel.currentState.editingNoteText.trim()
        if (text.isEmpty()) {
            toastRes(Res.string.uxf2_write_first, ToastType.Error)
            return
        }
        if (text.length > 5000) {
            Toast.show(ToastData("A note cannot be longer than 5000 characters", ToastType.Error))
            return
        }
        viewModel.viewModelScope.launch { SaveStudentNoteCoroutine(viewModel, draft, text)() }
    }

    override fun toggleDeleteStudentNoteDialog(noteId: Int?) =
        viewModel._uiState.update {
            // A null id hides the delete confirmation.
            it.copy(
                deleteNoteId = noteId
            )
        }

    override fun deleteStudentNote() {
        val noteId = viewModel.currentState.deleteNoteId ?: return
        // Delete permission is checked at confirm time, after the dialog was opened.
        if (!viewModel.currentState.canDeleteStudentNotes) return
        viewModel.viewModelScope.launch { viewModel.runDeleteStudentNote(noteId) }
    }

    override fun finishStudentProfileOnDate(localDate: LocalDate) {
        // Called with the date chosen in the finish-date picker, and the view model calls back
        // through this interactor.
        viewModel.viewModelScope.launch { viewModel.runFinishStudentProfileOnDate(localDate, this@StudentProfileInterActorImpl) }
    }
}

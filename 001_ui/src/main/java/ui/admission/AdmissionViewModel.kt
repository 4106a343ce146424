/*
 * Builds the state for the admission-forms screen by merging live streams of forms, batch names
 * and student custom-field definitions with a one-time map of phone numbers already owned by
 * students. User actions arrive through the interactor object. Approving a form can first stop at
 * a duplicate-phone confirmation, then awaits the approver and on success opens Join Batch for the
 * new student. Rejection takes a reason that is capped in length. `approvingFormId` blocks a
 * second approval while one is still running.
 */
package ui.admission

import androidx.lifecycle.viewModelScope
import data.domain.model.CustomFieldEntityType
import data.network.Status
import data.network.dto.AdmissionFormDto
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.Navigator
import platform.makeCall
import repository.AdmissionRepository
import repository.NetworkRepository
import ui.batch.repository.BatchRepository
import ui.common.ExcelExport
import ui.enrol.JoinBatchArgs
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.SharePref

/**
 * `canDecide` is computed once, when the view model is built, so a permission change afterwards is
 * not reflected until the screen is recreated.
 */
class AdmissionViewModel(
    private val admissionRepository: AdmissionRepository,
    internal val approver: AdmissionApprover,
    private val batchRepository: BatchRepository,
    private val studentRepository: StudentRepository,
    private val networkRepository: NetworkRepository,
    internal val excel: ExcelExport,
    internal val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<AdmissionFormsUiState>(
    AdmissionFormsUiState(
        canDecide = sharePref.isAdmin || sharePref.currentUser.permissions.add.student,
    ),
) {
    init {
        analyticsService.setCurrentScreen("ui2_admission")
        viewModelScope.launch {
            // Each emission replaces the whole form list and recounts the forms with status 0. The
            // first emission also clears the loading flag.
            admissionRepository.collectForms().collect { forms ->
                _uiState.update { it.copy(forms = forms, waitingCount = forms.count { f -> f.status == 0 }, isLoading = false) }
            }
        }
        viewModelScope.launch {
            // If two batches share an id, `associate` keeps the last name.
            batchRepository.collectBatchesList().collect { b -> _uiState.update { s -> s.copy(batchNames = b.associate { it.batchId to it.batchName }) } }
        }
        // Custom-field definitions for students.
        viewModelScope.launch {
            networkRepository.collectCustomFields(CustomFieldEntityType.STUDENT.code).collect { d ->
                _uiState.update { s -> s.copy(customFieldDefs = d) }
            }
        }
        // Phone number -> name of existing students.
        viewModelScope.launch {
            // Only the first emission is read, so students added later are missing from this map.
            // Keys are trimmed numbers, and when two students share a number the student listed
            // later wins.
            val phoneOwners = buildMap {
                studentRepository.collectAllStudentsWithCustomFields().first().forEach { s ->
                    if (s.mobileT.isNotBlank()) put(s.mobileT.trim(), s.name)
                    if (s.mobileW.isNotBlank()) put(s.mobileW.trim(), s.name)
                }
            }
            _uiState.update { it.copy(phoneOwners = phoneOwners) }
        }
    }
    /**
     * Collapses any expanded card and records the outcome shown to the user.
     */
    internal fun decided(formId: Int, status: Int, outcome: AdmissionOutcome) {
        _uiState.update { s ->
            s.copy(expandedFormId = null, outcome = outcome)
        }
    }
    internal fun load() {
        _uiState.update { it.copy(loadFailed = false) }
        viewModelScope.launch {
            // Suspends until the sync leaves LOADING. On success nothing is set here, because the
            // forms collector picks up the new data.
            val last = networkRepository.syncData(clearDatabase = false).first { it.status != Status.LOADING }
            // The error view is shown only when nothing is cached, so a failed sync still leaves
            // existing forms visible.
            if (last.status == Status.FAILURE) _uiState.update { it.copy(isLoading = false, loadFailed = it.forms.isEmpty()) }
        }
    }

    val interActor = object : AdmissionInterActor {
        override val navigator = this@AdmissionViewModel.navigator
        override fun refresh() = load()
        // Tapping the already-expanded form collapses it.
        override fun toggleExpanded(formId: Int) = _uiState.update { it.copy(expandedFormId = if (it.expandedFormId == formId) null else formId) }
        override fun call(number: String) { track("ui2_admission_call"); makeCall(number) }
        override fun approve(form: AdmissionFormDto) {
            // Without permission, or while another approval is in flight, the tap is ignored.
            if (!currentState.canDecide || currentState.approvingFormId != null) return
            // The form's phone matches an existing student: ask for confirmation before adding.
            if (currentState.samePhoneAs(form) != null && currentState.confirmingDuplicate?.formId != form.formId) {
                // The first call for a matching phone only opens the dialog. For example,
                // `approve(A)` stores A and returns; `confirmDuplicate(true)` calls `approve(A)`
                // again, and since the pending form's id now equals A's, the check passes.
                _uiState.update { it.copy(confirmingDuplicate = form) }
                return
            }
            _uiState.update { it.copy(confirmingDuplicate = null) }
            track("ui2_admission_approve")
            // This is set before launching, so repeated taps hit the guard above until the result
            // returns.
            _uiState.update { it.copy(approvingFormId = form.formId, outcome = null) }
            viewModelScope.launch {
                val result = approver.approve(form)
                // Cleared for every result type, so the buttons unlock even after a failure.
                _uiState.update { it.copy(approvingFormId = null) }
                when (result) {
                    // Continue to Join Batch for the new student.
                    is AdmissionResult.Approved -> {
                        track("ui2_admission_approve_done"); decided(form.formId, 1, AdmissionOutcome.Added(form.name))
                        navigateTo(AppScreens.JoinBatchScreen.route, JoinBatchArgs(studentId = result.studentId, newAdmission = true).toNavigationJson())
                    }
                    is AdmissionResult.ApprovedNotRecorded -> {
                        track("ui2_admission_approve_not_recorded"); decided(form.formId, 1, AdmissionOutcome.AddedNotRecorded(form.name))
                        navigateTo(AppScreens.JoinBatchScreen.route, JoinBatchArgs(studentId = result.studentId, newAdmission = true).toNavigationJson())
                    }
                    is AdmissionResult.Failed -> { track("ui2_admission_approve_failed"); _uiState.update { it.copy(outcome = AdmissionOutcome.Failed(form.name, result.message)) } }
                }
            }
        }
        // Resolve the duplicate-number dialog: proceed creates a new student; cancel backs out.
        override fun confirmDuplicate(add: Boolean) {
            // Does nothing when no duplicate dialog is pending.
            val form = currentState.confirmingDuplicate ?: return
            if (add) approve(form) else _uiState.update { it.copy(confirmingDuplicate = null) }
        }
        override fun askReject(form: AdmissionFormDto?) = _uiState.update { it.copy(rejecting = form, rejectReason = "") }
        // Longer input is cut to 255 characters rather than rejected.
        override fun updateRejectReason(reason: String) = _uiState.update { it.copy(rejectReason = reason.take(255)) }
        override fun reject() {
            // Both the pending form and the permission are checked before anything is cleared.
            val form = currentState.rejecting ?: return; if (!currentState.canDecide) return
            val reason = currentState.rejectReason; track("ui2_admission_reject")
            // The dialog closes before the network call, so a failure is reported only through the
            // outcome, with an empty message.
            _uiState.update { it.copy(rejecting = null, rejectReason = "", outcome = null) }
            viewModelScope.launch { if (approver.reject(form, reason)) { track("ui2_admission_reject_done"); decided(form.formId, 2, AdmissionOutcome.Rejected(form.name)) } else { track("ui2_admission_reject_failed"); _uiState.update { it.copy(outcome = AdmissionOutcome.Failed(form.name, "")) } } }
        }
        override fun export() {
            track("ui2_admission_export")
            // The state is captured before launching, so the export reflects what was on screen at
            // the moment of the tap.
            val st = currentState
            viewModelScope.launch { excel.save(admissionExcelRows(st.forms, st.batchNames, st.customFieldDefs), "AdmissionForms") }
        }
    }
}

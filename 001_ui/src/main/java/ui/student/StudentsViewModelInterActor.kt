/*
 * Turns student-list UI events into changes to the viewmodel's filter, UI state and shared
 * preferences, plus navigation, tracking and background work. Filter edits go through updateFilter
 * as copy transforms of the current StudentFilter. Sort, grouping, picking, message and list-job
 * state are written straight into _uiState. Sort, grouping and list-help dismissal are saved to
 * shared preferences before the UI state changes. Export, sending, import and job work are handed
 * to viewmodel methods inside coroutines launched in viewModelScope.
 */
package ui.student

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import platform.makeCall
import ui.certificate.CertificatesHomeViewModel
import ui.kit.MessageDraft
import ui.student.model.StudentShortBy
import ui.student.model.setStudentSortBy
import utils.newLocalDate

/** The [StudentsInterActor] for [StudentsViewModel] — the seam the UI calls. Each member updates
 *  the viewmodel's filter or UI state, tracks the action, navigates, or launches work in the
 *  viewmodel's scope. */
internal class StudentsViewModelInterActor(private val viewModel: StudentsViewModel) : StudentsInterActor {
    override val navigator: Navigator get() = viewModel.navigator

    override fun setQuery(query: String) {
        viewModel.updateFilter { it.copy(query = query) }
    }

    override fun toggleBatch(batchId: Int) {
        viewModel.updateFilter {
            // Adds or removes the batch from the set. Emptying the set resets stint to Current,
            // and every toggle clears onlyUnassigned. For example, batchIds {3} toggled with 3
            // becomes an empty set with stint Current.
            val next = if (batchId in it.batchIds) it.batchIds - batchId else it.batchIds + batchId
            it.copy(batchIds = next, stint = if (next.isEmpty()) BatchStint.Current else it.stint, onlyUnassigned = false)
        }
    }

    override fun allBatches() {
        // Gives the same filter as toggling off the last picked batch.
        viewModel.updateFilter { it.copy(batchIds = emptySet(), stint = BatchStint.Current, onlyUnassigned = false) }
    }

    override fun setStint(stint: BatchStint) {
        viewModel.updateFilter { it.copy(stint = stint) }
    }

    override fun toggleUnassigned() {
        // Applying "unassigned" clears any batch picks (the two are alternatives).
        viewModel.updateFilter {
            it.copy(onlyUnassigned = !it.onlyUnassigned, batchIds = emptySet())
        }
    }

    override fun setShow(show: StudentShow) {
        viewModel.updateFilter { it.copy(show = show) }
    }

    override fun toggleOwing() {
        viewModel.updateFilter { it.copy(onlyOwing = !it.onlyOwing) }
    }

    override fun toggleNoApp() {
        viewModel.updateFilter { it.copy(onlyNoApp = !it.onlyNoApp) }
    }

    override fun toggleBirthdayMonth() {
        viewModel.updateFilter { it.copy(onlyBirthdayMonth = !it.onlyBirthdayMonth) }
    }

    override fun toggleTwice() {
        viewModel.updateFilter { it.copy(onlyTwice = !it.onlyTwice) }
    }

    override fun toggleField(fieldKey: String, value: String) {
        viewModel.updateFilter {
            // A missing key reads as an empty set, and a key whose values all get removed is
            // dropped, so no entry ever holds an empty set. For example, {"grade" to {"A"}}
            // toggled with ("grade", "A") becomes an empty map.
            val current = it.fields[fieldKey].orEmpty()
            val next = if (value in current) current - value else current + value
            val updated = if (next.isEmpty()) it.fields - fieldKey else it.fields + (fieldKey to next)
            it.copy(fields = updated)
        }
    }

    override fun clearFilters() {
        // Every filter field, including the query, goes back to StudentFilter's defaults. Sort and
        // grouping are kept in UI state, so they are not affected.
        viewModel.updateFilter { StudentFilter() }
    }

    override fun setSort(sort: StudentSort) {
        // Every sort other than Roll is stored in preferences as Name.
        viewModel.sharePref.setStudentSortBy(if (sort == StudentSort.Roll) StudentShortBy.RollNumber else StudentShortBy.Name)
        viewModel._uiState.update { it.copy(sort = sort) }
    }

    override fun setGrouped(grouped: Boolean) {
        viewModel.sharePref.isStudentListGrouped = grouped
        viewModel._uiState.update { it.copy(grouped = grouped) }
    }

    /**
     * The id is passed as navigation JSON under the key "id", the same way openListPreview passes
     * its jobId.
     */
    override fun openStudent(studentId: Int) = navigateTo(AppScreens.StudentProfileScreen.route, studentId.toNavigationJson("id"))

    override fun call(number: String) {
        viewModel.track("ui2_students_call")
        makeCall(number)
    }

    override fun addStudent() {
        viewModel.track("ui2_students_add")
        navigateTo(AppScreens.AddStudentScreen.route)
    }

    override fun startPicking(studentId: Int?) {
        viewModel.track("ui2_students_pick")
        // A null picked set means picking mode is off. Starting with a null id enters picking mode
        // with nothing selected, and a non-null id starts with that student selected.
        viewModel._uiState.update { it.copy(picked = listOfNotNull(studentId).toSet()) }
    }

    override fun togglePicked(studentId: Int) {
        // Before startPicking, picked is null and the state is returned unchanged, so toggling has
        // no effect.
        viewModel._uiState.update { state ->
            val current = state.picked ?: return@update state
            val next = if (studentId in current) current - studentId else current + studentId
            state.copy(picked = next)
        }
    }

    override fun pickAll(studentIds: List<Int>) {
        // Replaces the selection instead of merging into it, and turns on picking mode if it was
        // off.
        viewModel._uiState.update { it.copy(picked = studentIds.toSet()) }
    }

    override fun stopPicking() {
        viewModel._uiState.update { it.copy(picked = null) }
    }

    override fun certificates(studentIds: List<Int>) {
        viewModel.track("ui2_students_certificates")
        // A batch is current when today falls between its joinDate and endDate, both inclusive; a
        // null endDate means it has not ended. If A is current in {X, Y} and B in {Y}, the
        // intersection is {Y} and the batch name is "Y". An empty id list makes reduceOrNull
        // return null, so the batch name is empty.
        val today = newLocalDate()
        // The first current batch shared by all selected students, or empty when there is none.
        val common = viewModel.studentsOf(studentIds)
            .map { student ->
                student.assignedBatchStudentSearchItem
                    .filter { it.joinDate <= today && (it.endDate == null || it.endDate >= today) }
                    .map { it.batchName }
                    .toSet()
            }
            .reduceOrNull { acc, names -> acc intersect names }
            ?.firstOrNull().orEmpty()
        navigateTo(AppScreens.CertificatesHomeScreen.route, CertificatesHomeViewModel.params(studentIds, common))
    }

    override fun openCertificates() {
        viewModel.track("ui2_students_certificates_menu")
        // Default params, so the screen opens with no students or batch filled in.
        navigateTo(AppScreens.CertificatesHomeScreen.route, CertificatesHomeViewModel.params())
    }

    override fun export(studentIds: List<Int>) {
        viewModel.track("ui2_students_export")
        viewModel.viewModelScope.launch { viewModel.exportStudents(studentIds) }
    }

    override fun openMessage(studentIds: List<Int>) {
        viewModel.track("ui2_students_message")
        viewModel._uiState.update { it.copy(message = MessageDraft(to = studentIds)) }
    }

    /**
     * Editing the text or image clears the empty flag that a rejected send sets.
     */
    override fun setMessageText(text: String) = viewModel.updateMessage { it.copy(text = text, empty = false) }

    override fun setMessageImage(image: ByteArray?) = viewModel.updateMessage { it.copy(image = image, empty = false) }

    override fun closeMessage() {
        viewModel._uiState.update { it.copy(message = null) }
    }

    override fun sendMessage(whatsApp: Boolean) {
        // Without an open draft, sending does nothing.
        val draft = viewModel.currentState.message ?: return
        if (!draft.canSend(whatsApp)) {
            // The draft can't be sent over this channel — flag the attempt instead of sending.
            viewModel.updateMessage { it.copy(empty = true) }
            return
        }
        // The draft is read before the coroutine starts, so the message sent is the one that
        // existed at the time of the call.
        viewModel.viewModelScope.launch { viewModel.sendMessage(draft, whatsApp) }
    }

    override fun sendLogins(studentIds: List<Int>) {
        viewModel.track("ui2_students_logins")
        viewModel.viewModelScope.launch { viewModel.sendLogins(studentIds) }
    }

    override fun importStudents() {
        viewModel.track("ui2_students_import")
        viewModel.viewModelScope.launch { viewModel.importStudents() }
    }

    override fun sampleFile() {
        viewModel.track("ui2_students_sample_file")
        viewModel.viewModelScope.launch { viewModel.sampleFile() }
    }

    override fun openListSend() {
        viewModel.track("students_list_help_send")
        navigateTo(AppScreens.StudentListSendScreen.route)
    }

    override fun openListPreview(jobId: Int) {
        viewModel.track("students_list_help_check")
        navigateTo(AppScreens.StudentListPreviewScreen.route, jobId.toNavigationJson("id"))
    }

    override fun dismissListInvite() {
        viewModel.track("students_list_help_dismiss")
        // Saved to preferences as well as UI state, so the dismissal lasts beyond this screen's
        // state.
        viewModel.sharePref.studentListHelpDismissed = true
        viewModel._uiState.update { it.copy(listHelpDismissed = true) }
    }

    override fun cancelListJob(jobId: Int) {
        viewModel.track("students_list_help_cancel")
        viewModel.viewModelScope.launch { viewModel.cancelListJob(jobId, this@StudentsViewModelInterActor) }
    }

    override fun hideListJob(jobId: Int) {
        // The viewmodel forgets the job first, and then the shown listJob is cleared.
        viewModel.forgetListJob(jobId)
        viewModel._uiState.update { it.copy(listJob = null) }
    }

    override fun refreshListJobs() {
        viewModel.refreshListJobs()
    }
}

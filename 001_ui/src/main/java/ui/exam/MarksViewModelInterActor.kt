/*
 * Turns the marks screen's actions into updates of MarksViewModel's _uiState, reading the current
 * state through state and changing one student at a time through updateStudent. Typed marks, for
 * the whole test or for a part, go through ExamRules.accept against the matching maximum; refused
 * text sets overMax or overPart instead of changing the student. Toggling absence stashes the
 * marks in the ViewModel's marksBeforeAbsent and partsBeforeAbsent maps, and toggling presence
 * restores them. Save, delete, messages and the result sheet take a snapshot of the state and
 * launch their work in viewModelScope.
 */
package ui.exam

import androidx.lifecycle.viewModelScope
import data.domain.model.ExamParts
import data.domain.useCaseModel.ExamStudentListItem
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import ui.common.SectionFilter
import ui.common.toCode
import ui.exam.examDetails.ExamMessageDialogState
import ui.exam.examDetails.ExamMessageRecipient
import ui.student.model.StudentShortBy
import ui.student.model.setStudentSortBy
import utils.getExamMarksString

/**
 * The marks screen's actions on [MarksViewModel]: typed marks and parts, presence, remarks, save,
 * leaving with unsaved edits, the sort and section filter, edit/delete of the test, messages to
 * parents and the result sheet.
 */
internal class MarksViewModelInterActor(private val viewModel: MarksViewModel) : MarksInterActor {

    override val navigator: Navigator get() = viewModel.navigator

    /**
     * state is a getter, so each use reads viewModel.currentState again rather than a copy taken
     * once.
     */
    private val state get() = viewModel.currentState

    /**
     * Applies f only to the row whose studentId matches and keeps the list order. An unknown id
     * changes nothing.
     */
    private fun updateStudent(studentId: Int, f: (ExamStudentListItem) -> ExamStudentListItem) =
        viewModel._uiState.update { s -> s.copy(students = s.students.map { if (it.studentId == studentId) f(it) else it }) }

    override fun setMarks(studentId: Int, text: String) {
        val max = state.exam?.examMaxMarks
        // Marks above the test's maximum are refused, and the row is flagged until a valid value comes.
        val accepted = ExamRules.accept(text, max)
        if (accepted == null) {
            viewModel._uiState.update { it.copy(overMax = studentId) }
            return
        }
        // A valid value clears the flag whichever student held it, and typing marks also marks the
        // student present.
        viewModel._uiState.update { it.copy(overMax = null) }
        updateStudent(studentId) { it.copy(examMarks = accepted, isPresent = true) }
    }

    override fun setPartMarks(studentId: Int, part: Int, text: String) {
        val parts = state.parts
        // An index outside the parts list, or a test with no parts, ignores the input entirely.
        val max = parts.getOrNull(part)?.maxMarks ?: return
        val accepted = ExamRules.accept(text, max)
        if (accepted == null) {
            viewModel._uiState.update { it.copy(overPart = studentId) }
            return
        }
        val student = state.students.firstOrNull { it.studentId == studentId } ?: return
        // The typed texts of every part, the untouched ones taken from what is saved.
        val texts = parts.indices.map { i -> if (i == part) accepted else state.partValue(student, i) }
        // Text that doesn't parse, such as an empty field, becomes null. For example, with two
        // parts, typing "12" in part 0 while part 1 is "" gives texts ["12", ""] and values [12.0,
        // null]. examMarks becomes the formatted ExamParts.total of those values, or empty if
        // every value is null.
        val values = texts.map { it.toDoubleOrNull() }
        // partText keeps the raw strings per student, so the fields show exactly what was typed.
        // Each update replaces any earlier entry for that student.
        viewModel._uiState.update { it.copy(overPart = null, partText = it.partText + (studentId to texts)) }
        // The total is the sum of the parts typed so far.
        updateStudent(studentId) {
            it.copy(
                componentMarks = ExamParts.encodeMarks(values),
                examMarks = if (values.all { v -> v == null }) "" else getExamMarksString(ExamParts.total(values)),
                isPresent = true,
            )
        }
    }

    override fun leave() {
        // With no changed students, leaving is immediate. Otherwise the confirmation dialog opens,
        // and its choice goes to leaveWithoutSaving or dismissLeave.
        if (state.changed.isEmpty()) backPress() else viewModel._uiState.update { it.copy(askLeave = true) }
    }

    override fun dismissLeave() = viewModel._uiState.update { it.copy(askLeave = false) }

    override fun leaveWithoutSaving() {
        // The dialog flag is cleared before backPress so it is not left set in the state.
        viewModel._uiState.update { it.copy(askLeave = false) }
        backPress()
    }

    override fun togglePresent(studentId: Int) {
        val student = state.students.firstOrNull { it.studentId == studentId } ?: return
        if (student.isPresent) {
            // Marked absent: the marks are kept aside, so marking present again brings them back.
            viewModel.marksBeforeAbsent[studentId] = student.examMarks.orEmpty()
            viewModel.partsBeforeAbsent[studentId] = (student.componentMarks.orEmpty()) to state.partText[studentId].orEmpty()
            // An absent student is stored with marks "0" and no component marks.
            updateStudent(studentId) { it.copy(isPresent = false, examMarks = "0", componentMarks = null) }
        } else {
            // remove both returns the stash and clears it, so a later toggle to absent stores
            // fresh values. With no stash, the marks come back empty and the component marks null.
            val parts = viewModel.partsBeforeAbsent.remove(studentId)
            val marks = viewModel.marksBeforeAbsent.remove(studentId).orEmpty()
            if (parts != null) viewModel._uiState.update { it.copy(partText = it.partText + (studentId to parts.second)) }
            // A blank stored component string is turned back into null.
            updateStudent(studentId) { it.copy(isPresent = true, examMarks = marks, componentMarks = parts?.first?.ifBlank { null }) }
        }
    }

    override fun save() {
        // The state is captured once, so saveMarks gets the same changed list that was checked and
        // counted here, even if edits arrive meanwhile.
        val s = state
        val changed = s.changed
        // A running save, or nothing to save, makes this a no-op, so a second tap does not start a
        // second save.
        if (s.isSaving || changed.isEmpty()) return
        viewModel.track("ui2_marks_save", "${changed.size}")
        // isSaving is set before launching. That disables the button and clears any earlier error.
        viewModel._uiState.update { it.copy(isSaving = true, saveFailed = null, askLeave = false) }
        viewModel.viewModelScope.launch { viewModel.saveMarks(viewModel.viewModelScope, changed, s) }
    }

    override fun setSortByRoll(byRoll: Boolean) {
        // The sort choice is written to shared preferences as well as to the state.
        viewModel.sharePref.setStudentSortBy(if (byRoll) StudentShortBy.RollNumber else StudentShortBy.Name)
        viewModel._uiState.update { it.copy(sortByRoll = byRoll) }
    }

    override fun selectSection(filter: SectionFilter) {
        // The choice is kept per batch, so the next opening of this batch starts on it.
        state.batch?.batchId?.let { viewModel.sharePref.setAttendanceSectionFilter(it, filter.toCode()) }
        viewModel._uiState.update { it.copy(section = filter) }
    }

    override fun toggleRemarks(studentId: Int) =
        viewModel._uiState.update { it.copy(remarksOpen = if (it.remarksOpen == studentId) null else studentId) }

    /**
     * Remarks are cut to 200 characters; longer text is truncated, not refused.
     */
    override fun setRemarks(studentId: Int, text: String) = updateStudent(studentId) { it.copy(remarks = text.take(200)) }

    override fun openEdit() = navigateTo(AppScreens.ExamFormScreen.route, viewModel.examContainerId.toNavigationJson("examContainerId"))

    override fun openMarks() = navigateTo(AppScreens.MarksScreen.route, viewModel.examContainerId.toNavigationJson("examContainerId"))

    override fun askDelete(show: Boolean) = viewModel._uiState.update { it.copy(confirmDelete = show) }

    override fun delete() {
        viewModel._uiState.update { it.copy(confirmDelete = false) }
        viewModel.viewModelScope.launch { viewModel.deleteExamContainerAndReport(::backPress) }
    }

    override fun openMessage(isWhatsApp: Boolean) {
        // Only students with an examId count as entered, and they come from initial, not the
        // edited list. When there are none, no dialog opens and ui.exam.openMessage runs instead.
        val entered = state.initial.filter { it.examId != null }
        if (entered.isEmpty()) {
            viewModel.viewModelScope.launch { ui.exam.openMessage() }
            return
        }
        // Present students with non-blank marks count as marks entered. For example, 10 entered
        // students with 8 present, 6 of them with marks, give present 8, absent 2, marks entered 6
        // and total 10.
        viewModel._uiState.update {
            it.copy(
                message = ExamMessageDialogState(
                    isWhatsApp = isWhatsApp,
                    presentCount = entered.count { s -> s.isPresent },
                    absentCount = entered.count { s -> !s.isPresent },
                    marksEnteredCount = entered.count { s -> s.isPresent && !s.examMarks.isNullOrBlank() },
                    totalCount = entered.size,
                )
            )
        }
    }

    override fun dismissMessage() = viewModel._uiState.update { it.copy(message = null) }

    override fun sendMessage(recipient: ExamMessageRecipient) {
        // With no dialog open, nothing is sent. The dialog state is held in dialog before message
        // is cleared.
        val dialog = state.message ?: return
        val entered = state.initial.filter { it.examId != null }
        val recipients = when (recipient) {
            ExamMessageRecipient.PRESENT -> entered.filter { it.isPresent }
            ExamMessageRecipient.ABSENT -> entered.filter { !it.isPresent }
            ExamMessageRecipient.MARKS_ENTERED -> entered.filter { it.isPresent && !it.examMarks.isNullOrBlank() }
            ExamMessageRecipient.ALL -> entered
        }
        viewModel._uiState.update { it.copy(message = null) }
        viewModel.viewModelScope.launch {
            // An empty recipient group is reported through sendNoStudentsMatchMessage rather than
            // sent.
            if (recipients.isEmpty()) sendNoStudentsMatchMessage()
            else sendExamMessages(viewModel, dialog, recipients, this@MarksViewModelInterActor)
        }
    }

    override fun downloadResult() {
        val exam = state.exam ?: return
        // A sheet already being made blocks another request. The sheet gets the entered students,
        // split into present and absent.
        if (state.isGeneratingDoc) return
        val entered = state.initial.filter { it.examId != null }
        viewModel.viewModelScope.launch {
            viewModel.downloadResult(exam, entered.filter { it.isPresent }, entered.filter { !it.isPresent })
        }
    }
}

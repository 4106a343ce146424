/*
 * Turns an exam form's state into a saved exam container. Checks run in a fixed order, and the
 * first failure writes one error field through the view model, then returns before anything is
 * saved. maxTotal supplies the max marks used by the passing check, by the check on marks already
 * saved while editing, and by the container itself. After the checks pass, the loading flag stays
 * set until the upsert reports success or failure. The result then picks a toast or a navigation.
 */
package ui.exam

import data.domain.model.ExamContainer
import data.domain.model.ExamParts
import data.domain.model.MarksPart
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.toNavigationJson
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.toastRes
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_exam_marks_empty
import lorriza.composeapp.generated.resources.academics_select_batch_error
import lorriza.composeapp.generated.resources.academics_topic_empty
import lorriza.composeapp.generated.resources.exam_updated
import lorriza.composeapp.generated.resources.exf_passing_over
import lorriza.composeapp.generated.resources.flow_exam_max_below
import lorriza.composeapp.generated.resources.sr_parts_error
import utils.DateFormat
import utils.getDateFromString
import utils.getExamMarksString
import utils.newLocalDate

/**
 * Validates the exam form, upserts the exam container and navigates on success.
 * Validation failures are written to the form's error fields instead of saving.
 */
internal class ExamFormSave(
    private val state: ExamFormUiState,
    private val viewModel: ExamFormViewModel,
    private val interActor: ExamFormInterActor,
) {
    /**
     * Every check reads the state given to the constructor, so state changes made through
     * updateState here do not reach later checks in this call.
     */
    suspend fun save() {
        if (state.batchId == null) {
            val m = FieldError(Res.string.academics_select_batch_error); viewModel.updateState { it.copy(batchError = m) }; return
        }
        if (state.topic.isBlank()) {
            val m = FieldError(Res.string.academics_topic_empty); viewModel.updateState { it.copy(topicError = m) }; return
        }
        // A split exam needs at least two parts, each with a name and a positive max.
        if (state.split && (state.parts.size < 2 || state.parts.any { it.name.isBlank() || (it.max.toDoubleOrNull() ?: 0.0) <= 0.0 })) {
            val m = FieldError(Res.string.sr_parts_error); viewModel.updateState { it.copy(partsError = m) }; return
        }
        // Text that is not a number counts as 0, so a blank, "0" or "abc" max all give the marks
        // error.
        if (!state.split && (state.maxMarks.toDoubleOrNull() ?: 0.0) <= 0.0) {
            val m = FieldError(Res.string.academics_exam_marks_empty); viewModel.updateState { it.copy(marksError = m) }; return
        }
        val maxT = maxTotal(state)
        // A blank or non-numeric passing mark becomes 0 and never fails here; with a max of 50 and
        // passing "60", the error carries the formatted 50.
        if ((state.passingMarks.toDoubleOrNull() ?: 0.0) > maxT) {
            val m = FieldError(Res.string.exf_passing_over, listOf(getExamMarksString(maxT)))
            viewModel.updateState { it.copy(passingError = m) }; return
        }
        // Edit: never silently break already-saved learner marks by lowering the max below them.
        if (state.editId != null && (state.editing?.examMaxMarks ?: 0.0) > maxT) {
            // Takes only the first emission of the details flow; only present learners whose marks
            // parse above the new max block the edit.
            val marked = viewModel.examRepository.getExamDetails(state.editId).first()
                .filter { it.isPresent && (it.examMarks?.toDoubleOrNull() ?: 0.0) > maxT }
            if (marked.isNotEmpty()) {
                // Lists at most three names; five blocked learners A to E give "A, B, C +2".
                val names = marked.take(3).joinToString(", ") { it.name } + if (marked.size > 3) " +${marked.size - 3}" else ""
                val m = FieldError(Res.string.flow_exam_max_below, listOf(getExamMarksString(maxT), names))
                viewModel.updateState { it.copy(marksError = m) }; return
            }
        }
        viewModel.updateState { it.copy(isLoading = true) }
        // A new container starts from placeholder values that the copy below overwrites; the first
        // check has already returned if batchId is null.
        val container = (state.editing ?: ExamContainer(null, state.batchId!!, newLocalDate(), "", 0.0, lastModified = 0L))
        // Unsplit school exams clear existing components unless the parts are locked.
        val componentsValue = when {
            state.split -> ExamParts.encodeParts(state.parts.map { MarksPart(it.name.trim(), it.max.toDouble()) })
            state.schoolOn -> if (!state.editing?.components.isNullOrBlank() && !state.partsLocked) "" else null
            else -> null
        }
        // A passing mark of zero or less is saved as null, a blank time as null and a non-integer
        // duration as null; lastModified is in epoch seconds. The upsert flow is read until its
        // first SUCCESS or FAILURE, so other statuses are skipped.
        container.copy(
            examDate = getDateFromString(state.date, DateFormat.DD_MM_YYYY),
            examTopic = state.topic.trim(),
            examMaxMarks = maxT,
            passingMarks = state.passingMarks.toDoubleOrNull()?.takeIf { it > 0 },
            examSeriesId = state.seriesId,
            examTime = state.time.ifEmpty { null },
            examDuration = state.duration.toIntOrNull(),
            subjectId = state.subjectId,
            lastModified = Clock.System.now().epochSeconds,
            components = componentsValue,
        ).let { c -> viewModel.networkRepository.upsert(c).first { it.status == Status.SUCCESS || it.status == Status.FAILURE } }.let { r1 ->
            viewModel.updateState { it.copy(isLoading = false) }
            // Loading is cleared before either outcome; a failure with no message shows an empty
            // error toast.
            if (r1.status != Status.SUCCESS) {
                Toast.show(ToastData(message = r1.message ?: "", type = ToastType.Error))
            } else if (state.editId != null) {
                toastRes(Res.string.exam_updated, ToastType.Success)
                interActor.navigator.navigate(NavigationCommand.Back)
            } else {
                viewModel.track("ui2_exams_created")
                // Create: go straight to marks entry.
                val newId = r1.data?.id
                if (newId != null) interActor.navigator.navigate(NavigationCommand.ToAndClear(AppScreens.MarksScreen.route, newId.toNavigationJson("examContainerId")))
                else interActor.navigator.navigate(NavigationCommand.Back)
            }
        }
    }
}

/** The exam's max marks: the parts' sum when split, else the typed max (0 when not a number). */
private fun maxTotal(state: ExamFormUiState): Double =
    if (state.split) state.partsTotal else state.maxMarks.toDoubleOrNull() ?: 0.0

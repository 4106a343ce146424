/*
 * Validates the add-exam form and saves it as a new exam container. The checks run in order:
 * topic, then marks, then batch. The first one that fails writes an error into the add-exam state
 * through the actor and stops. Once all pass, the add button is disabled, the container is
 * upserted and the first non-loading result is awaited. Success clears the dialog state, logs an
 * event and opens the marks screen. Any other status re-enables the button and shows an error
 * toast.
 */
package ui.exam

import data.domain.model.ExamContainer
import data.domain.model.Subject
import data.network.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import navigation.AppScreens
import navigation.toNavigationJson
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_exam_marks_empty
import lorriza.composeapp.generated.resources.academics_select_batch_error
import lorriza.composeapp.generated.resources.academics_topic_empty
import ui.exam.examList.AddExamUiState
import utils.DateFormat
import utils.getDateFromString

internal class SaveExamAction(
    private val subject: Subject?,
    private val topic: String,
    private val addExamActor: AddExamInterActorImpl,
    private val state: AddExamUiState,
    private val viewModel: ExamsViewModel,
    private val interActor: ExamsInterActor,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
            // A topic is required only when no subject is chosen, and blank means empty or
            // whitespace only.
            if (subject == null && topic.isBlank()) {
                val error = getString(Res.string.academics_topic_empty)
                addExamActor.edit { it.copy(examTopicError = error) }
                return
            }
            // Marks must parse as a double: "50" gives 50.0, while "" gives null and stops here.
            val marks = state.marks.toDoubleOrNull()
            if (marks == null) {
                val error = getString(Res.string.academics_exam_marks_empty)
                addExamActor.edit { it.copy(marksError = error) }
                return
            }
            if (state.selectedBatchId == null) {
                val error = getString(Res.string.academics_select_batch_error)
                addExamActor.edit { it.copy(batchSelectionError = error) }
                return
            }
            // The button is disabled before the network call so it can't submit twice; the failure
            // branch turns it back on.
            addExamActor.edit { it.copy(isAddExamEnable = false) }
            // This passes a null container id and the current time in epoch seconds, and an empty
            // exam time or an unparsable duration becomes null.
            val result = viewModel.networkRepository.upsert(
                ExamContainer(
                    examContainerId = null,
                    batchId = state.selectedBatchId!!,
                    examMaxMarks = state.marks.toDouble(),
                    examDate = getDateFromString(state.examDate, DateFormat.DD_MM_YYYY),
                    examTopic = topic,
                    lastModified = Clock.System.now().epochSeconds,
                    examSeriesId = state.selectedSeriesId,
                    examTime = state.examTime.takeIf { it.isNotEmpty() },
                    examDuration = state.examDuration.toIntOrNull(),
                    subjectId = state.selectedSubjectId,
                ),
            ).first { it.status != Status.LOADING }
            when (result.status) {
                Status.SUCCESS -> {
                    // Close the add-exam dialog before opening the marks screen
                    viewModel.updateState {
                        it.copy(addExam = null)
                    }
                    viewModel.track("ui2_exams_created")
                    // Navigation happens only when the result carries data, and its id is passed
                    // as the examContainerId argument.
                    result.data?.let { interActor.navigateTo(AppScreens.MarksScreen.route, it.id.toNavigationJson("examContainerId")) }
                }
                else -> {
                    addExamActor.edit { it.copy(isAddExamEnable = true) }
                    Toast.show(ToastData(result.message ?: "", ToastType.Error))
                }
            }
        }
}

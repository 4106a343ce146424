/*
 * Checks the setup form and, if it passes, saves it through the repository, handing each emitted
 * state to QuizEditorNextFromSetupCollector. A failed check puts a localized message into the
 * setup error and returns before any save. Otherwise isWorking is set to true before the save flow
 * is collected. Text fields are trimmed, and a blank subject is sent as null.
 */
package ui.quiz.editor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import repository.QuizInput
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.quiz_err_target
import lorriza.composeapp.generated.resources.quiz_err_title

internal class NextFromSetupAction(
    private val f: QuizSetupForm,
    private val viewModel: QuizEditorViewModel,
    private val s: QuizEditorUiState,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val problem = when {
            f.title.isBlank() -> getString(Res.string.quiz_err_title)
            // Only the first failing check is reported, so a blank title hides an empty batch
            // selection.
            !f.allStudents && f.batchIds.isEmpty() -> getString(Res.string.quiz_err_target)
            else -> null
        }
        if (problem != null) {
            viewModel.setup { it.copy(error = problem) }
            return
        }
        viewModel._uiState.update { it.copy(isWorking = true) }
        viewModel.repository.save(
            QuizInput(
                quizId = s.quiz?.quizId,
                title = f.title.trim(),
                subject = f.subject.trim().ifBlank { null },
                mode = f.mode,
                passPct = f.passPct,
                closesAt = viewModel.closesAtFor(f),
                timeLimitSec = if (f.isTest) f.timeLimitMin?.times(60) else null,
                showRanking = f.showRanking,
                targetType = if (f.allStudents) "all" else "batch",
                batchIds = f.batchIds.toList(),
            ),
        ).collect(QuizEditorNextFromSetupCollector(viewModel))
    }
}

/*
 * Checks a question draft against rules for its quiz type, shows the first failure on the form and
 * stops, or otherwise saves the question. A valid draft gets a 1-based position and a done
 * message, sets isWorking, and is sent through source.save. Each state that flow emits goes to
 * SaveQuestionCollector, which gets the message and draft.
 */
package ui.quiz.editor

import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import repository.QuizQuestionInput
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.quiz_err_answer_tf
import lorriza.composeapp.generated.resources.quiz_err_blank
import lorriza.composeapp.generated.resources.quiz_err_correct
import lorriza.composeapp.generated.resources.quiz_err_options
import lorriza.composeapp.generated.resources.quiz_err_pairs
import lorriza.composeapp.generated.resources.quiz_err_question
import lorriza.composeapp.generated.resources.quiz_err_too_many_blanks
import lorriza.composeapp.generated.resources.quiz_question_added
import lorriza.composeapp.generated.resources.quiz_question_saved
import ui.quiz.common.QuizType

internal suspend fun QuizEditorViewModel.saveQuestion(
    draft: QuizQuestionForm,
    state: QuizEditorUiState,
    quizId: Int,
) {
    // Fill drafts are checked by their words and blanks, not the question text. Other types need
    // non-blank question text first. In each branch the first failing check wins.
    val validationError =
        if (draft.type == QuizType.Fill) {
            when {
                draft.words.isEmpty() -> getString(Res.string.quiz_err_question)
                draft.blankWords.isEmpty() -> getString(Res.string.quiz_err_blank)
                // Up to four blanks pass; a fifth gives the too-many-blanks error.
                draft.blankWords.size > 4 -> getString(Res.string.quiz_err_too_many_blanks)
                else -> null
            }
        } else if (draft.question.isBlank()) {
            getString(Res.string.quiz_err_question)
        } else {
            when (draft.type) {
                QuizType.Mcq -> when {
                    draft.options.any { it.isBlank() } -> getString(Res.string.quiz_err_options)
                    // Catches a correct index outside the option list, such as 3 with three
                    // options (indices 0 to 2).
                    draft.correctIndex !in draft.options.indices -> getString(Res.string.quiz_err_correct)
                    else -> null
                }
                QuizType.Tf -> if (draft.tf == null) {
                    getString(Res.string.quiz_err_answer_tf)
                } else {
                    null
                }
                QuizType.Match -> {
                    // Rows with both sides blank are ignored. For pairs ("a","1"), ("",""),
                    // ("b",""), two rows are kept, but the last has a blank right side, so the
                    // pairs error is shown.
                    val filled = draft.pairs.filter { !(it.left.isBlank() && it.right.isBlank()) }
                    if (filled.size < 2 || filled.any { it.left.isBlank() || it.right.isBlank() }) {
                        getString(Res.string.quiz_err_pairs)
                    } else {
                        null
                    }
                }
                // Fill drafts never reach this branch, because the first branch handles them.
                QuizType.Fill -> null
            }
        }

    // Returning here leaves isWorking unchanged.
    if (validationError != null) {
        form { it.copy(error = validationError) }
        return
    }

    val isNew = draft.questionId == null
    val position =
        if (isNew) {
            // A new question goes after the existing ones: with three questions its position is 4.
            state.questions.size + 1
        } else {
            // Gives the 1-based place of the edited question; if no id matches, indexOfFirst
            // returns -1, so the position is 0.
            state.questions.indexOfFirst { it.questionId == draft.questionId } + 1
        }
    val doneMessage =
        if (isNew) {
            getString(Res.string.quiz_question_added, position)
        } else {
            getString(Res.string.quiz_question_saved, position)
        }

    // Set only after validation passes, so a rejected draft never shows as working.
    _uiState.update { it.copy(isWorking = true) }

    source
        .save(
            id = quizId,
            input =
                QuizQuestionInput(
                    questionId = draft.questionId,
                    type = draft.type.key,
                    question = draft.questionText(),
                    data = draft.toData(),
                    explanation = draft.explanation.trim().ifBlank { null },
                ),
        ).collect(SaveQuestionCollector(this, doneMessage, draft))
}

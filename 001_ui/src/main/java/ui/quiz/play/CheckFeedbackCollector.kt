package ui.quiz.play

import data.network.DataState
import data.network.Status
import data.network.dto.QuizFeedbackDto
import data.network.dto.QuizPlayQuestionDto

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

import platform.Toast
import platform.ToastData
import platform.ToastType

@Suppress("LocalVariableName", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "DEPRECATION_ERROR", "DEPRECATION", "PrivatePropertyName")
internal class CheckFeedbackCollector(
    private val s: QuizPlayUiState,
    private val picked: Picked,
    private val q: QuizPlayQuestionDto,
    private val model: QuizPlayViewModel,
    private val thenNext: Boolean,
) : FlowCollector<DataState<QuizFeedbackDto>> {
    /**
     * LOADING changes nothing, and a SUCCESS with null data also leaves checking as it was.
     */
    override suspend fun emit(value: DataState<QuizFeedbackDto>) { when (value.status) {
        Status.SUCCESS -> value.data?.let { fb ->
            // In a test the saved feedback carries the learner's own answer.
            val record = if (s.isTest) fb.copy(answer = picked.toGiven(q)) else fb
            // A null correct counts as neither right nor wrong: outside a test the combo resets to
            // 0 and neither tick moves.
            model._uiState.update {
                it.copy(
                    checking = false,
                    feedback = it.feedback + (q.questionId to record),
                    // a test leaves the streak unchanged
                    combo = if (s.isTest) it.combo else if (fb.correct == true) it.combo + 1 else 0,
                    xpTick = if (s.isTest || fb.correct != true) it.xpTick else it.xpTick + 1,
                    shakeTick = if (s.isTest || fb.correct != false) it.shakeTick else it.shakeTick + 1,
                    // Outside a test, record the answer the server returned as picked.
                    picked = if (s.isTest || fb.answer == null) it.picked else
                        it.picked + (q.questionId to Picked.from(q, fb.answer)),
                )
            }
            if (thenNext || s.isTest) {
                // Reads the state after the update above, so the index check sees fresh values; on
                // the last question the index stays put.
                val now = model.currentState
                if (now.index < now.questions.lastIndex) {
                    model._uiState.update { it.copy(index = it.index + 1) }
                }
            }
        }
        Status.FAILURE -> {
            val m = value.message
            // Clearing checking lets the learner check again; the toast appears only for a
            // non-blank message.
            model._uiState.update { it.copy(checking = false) }
            if (!m.isNullOrBlank()) Toast.show(ToastData(m, type = ToastType.Error))

        }
        Status.LOADING -> Unit
    }
    }
}

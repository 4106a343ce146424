/*
 * Renders the outcome's HTML to a PNG through the view model's document repository and shares it
 * with a caption built from the student's name, quiz title and score, writing the sharing flag
 * back into the view model's UI state.
 */
package ui.quiz.play

import data.network.Status
import data.network.dto.QuizOutcomeDto

import kotlinx.coroutines.flow.update

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.shareImage

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.quiz_share_caption
import lorriza.composeapp.generated.resources.quiz_share_failed

import utils.StudentProfile

internal class ShareTask(
    private val profile: StudentProfile?,
    private val o: QuizOutcomeDto,
    private val viewModel: QuizPlayViewModel,
    private val html: String,
) {
    suspend fun run() {
        // Both strings are fetched before collecting, so the failure text is ready when a FAILURE
        // state has no message; a null profile puts an empty name in the caption.
        val caption = getString(
            Res.string.quiz_share_caption,
            profile?.name.orEmpty(), o.title, o.correctCount, o.questionCount,
        )
        val failed = getString(Res.string.quiz_share_failed)
        // Only SUCCESS with non-null data and FAILURE clear sharing; other statuses leave it
        // unchanged.
        viewModel.documentRepository.generatePngFile(html).collect { state ->
            when (state.status) {
                Status.SUCCESS -> state.data?.let { png ->
                    viewModel._uiState.update { it.copy(sharing = false) }
                    // Quiz id 7, for example, gives the file name Quiz_7.png.
                    shareImage(png, "Quiz_${o.quizId}.png", caption)
                }
                Status.FAILURE -> {
                    viewModel._uiState.update { it.copy(sharing = false) }
                    Toast.show(ToastData(state.message ?: failed, ToastType.Error))
                }
                else -> {}
            }
        }
    }
}

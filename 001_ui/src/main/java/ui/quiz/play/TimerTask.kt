/*
 * Counts down to an epoch-second deadline, each second writing the seconds left into the view
 * model's UI state and finishing the quiz once time is up.
 */
package ui.quiz.play

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.datetime.Clock

internal class TimerTask(
    private val deadline: Long,
    private val viewModel: QuizPlayViewModel,
) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            val now = Clock.System.now().epochSeconds + viewModel.clockOffset
            val left = (deadline - now).toInt()
            // Deadline 100 and now 103, for example, give left -3, which is shown as 0.
            viewModel._uiState.update { it.copy(secondsLeft = left.coerceAtLeast(0)) }
            if (left <= 0) {
                if (viewModel.currentState.phase == PlayPhase.Playing) viewModel.finish()
                break
            }
            delay(1000)
        }
    }
}

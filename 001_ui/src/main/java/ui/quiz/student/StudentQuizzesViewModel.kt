/*
 * Loads the student's quiz cards into UI state and turns card actions into navigation. The screen
 * calls the exposed interactor: refresh collects the repository flow and writes the cards or an
 * error message into state. open and practise go through play, which passes the chosen quiz and
 * mode flags to the play screen as a JSON string.
 */
package ui.quiz.student

import androidx.lifecycle.viewModelScope
import data.network.Status
import data.network.dto.QuizCardDto
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.Navigator
import repository.QuizRepository
import utils.BaseViewModel

class StudentQuizzesViewModel(
    private val repository: QuizRepository,
    private val navigator: Navigator
) : BaseViewModel<StudentQuizzesUiState>(StudentQuizzesUiState()) {

    val interActor = object : StudentQuizzesInterActor {
        override val navigator = this@StudentQuizzesViewModel.navigator

        override fun refresh() {
            // Only after a failure does refresh clear the error and show loading again; otherwise
            // the current cards stay on screen while the request runs.
            if (currentState.loadError != null)
                _uiState.update { it.copy(isLoading = true, loadError = null) }
            viewModelScope.launch {
                repository.studentQuizzes().collect {
                    when (it.status) {
                        // Loading emissions are ignored, so the loading flag changes only through
                        // the reset above or a final result.
                        Status.LOADING -> {}
                        // A success with null data leaves the state unchanged.
                        Status.SUCCESS -> it.data?.let { d ->
                            _uiState.update { s -> s.copy(isLoading = false, loadError = null, data = d) }
                        }
                        Status.FAILURE -> _uiState.update {
                            // A failure with no message still stores an empty string, so loadError
                            // becomes non-null and the next refresh resets it.
                            s -> s.copy(isLoading = false, loadError = it.message ?: "")
                        }
                    }
                }
            }
        }

        override fun open(card: QuizCardDto) {
            // Any other state value does nothing when tapped.
            when (card.state) {
                "in_progress", "new" -> play(card.quizId, false, false)
                "done" -> play(card.quizId, false, true)
            }
        }

        override fun practise(card: QuizCardDto) {
            play(card.quizId, true, false)
        }

        override fun openRanking() {
            navigateTo(AppScreens.QuizBoardScreen.route)
        }
    }

    // Navigation parameters are passed as a JSON object string.
    private fun play(quizId: Int, retry: Boolean, view: Boolean) {
        // For example, practising quiz 5 gives {"quizId":5,"retryMissed":true}, and opening a done
        // quiz 5 gives {"quizId":5,"view":true}.
        interActor.navigateTo(
            AppScreens.QuizPlayScreen.route,
            buildJsonObject {
                put("quizId", JsonPrimitive(quizId))
                if (retry) put("retryMissed", JsonPrimitive(true))
                if (view) put("view", JsonPrimitive(true))
            }.toString()
        )
    }
}

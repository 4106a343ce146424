/*
 * Loads the quiz board for a quizId taken from saved state and exposes it as QuizBoardUiState;
 * init triggers the first refresh, which collects repository results into the state.
 */
package ui.quiz.student

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.network.Status
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Navigator
import repository.QuizRepository
import utils.BaseViewModel
import utils.getParamExtractor

class QuizBoardViewModel(
    savedState: SavedState?,
    private val repository: QuizRepository,
    private val navigator: Navigator,
) : BaseViewModel<QuizBoardUiState>(QuizBoardUiState()) {

    /**
     * Null when saved state has no int quizId; it is passed on to the repository unchanged.
     */
    val quizId: Int? = savedState.getParamExtractor().getIntOrNull("quizId")

    val interActor: QuizBoardInterActor = object : QuizBoardInterActor {
        override val navigator: Navigator = this@QuizBoardViewModel.navigator

        override fun refresh() {
            viewModelScope.launch {
                repository.board(quizId).collect { r ->
                    when (r.status) {
                        // A success with null data leaves the state untouched.
                        Status.SUCCESS -> r.data?.let { b ->
                            _uiState.update { it.copy(isLoading = false, loadError = null, board = b) }
                        }
                        // The previously loaded board is kept on failure.
                        Status.FAILURE -> _uiState.update {
                            // A null message becomes empty, so loadError is set on every failure.
                            it.copy(isLoading = false, loadError = r.message.orEmpty())
                        }
                        Status.LOADING -> Unit
                    }
                }
            }
        }
    }

    /**
     * Must follow interActor, since initializers run in declaration order.
     */
    init { interActor.refresh() }
}

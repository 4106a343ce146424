package ui.quiz.list

import androidx.lifecycle.viewModelScope
import data.network.Status
import data.network.dto.QuizDto
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import repository.QuizRepository
import ui.batch.repository.BatchRepository
import ui.quiz.common.canManageQuiz
import ui.quiz.common.canViewQuiz
import ui.quiz.common.quizOn
import utils.BaseViewModel
import utils.SharePref

/**
 * The initial state reads the current user once: canManage comes from canManageQuiz, and the paste
 * tip shows only to managers whose PASTE_TIP_KEY flag is not yet set.
 */
class QuizListViewModel(
    private val repository: QuizRepository,
    private val batchRepository: BatchRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<QuizListUiState>(QuizListUiState(
    canManage = sharePref.currentUser.canManageQuiz,
    showPasteTip = sharePref.currentUser.canManageQuiz && !sharePref.uiFlag(
        PASTE_TIP_KEY
    ),
)) {
    companion object {
        /**
         * The same key is read in the constructor and written by dismissPasteTip, so once the tip
         * is dismissed it stays hidden in later instances.
         */
        const val PASTE_TIP_KEY = "quiz_paste_tip"
    }

    val interActor: QuizListInterActor = QuizListInterActorImpl(navigator)

    init {
        // There is no return after navigating back, so the batch collection below still starts for
        // users who are sent away.
        if (!sharePref.quizOn() || !sharePref.currentUser.canViewQuiz)
            navigator.navigate(NavigationCommand.Back)

        viewModelScope.launch {
            // Each emission rebuilds the batchId to batchName map; if two items share a batchId,
            // the later one wins.
            batchRepository.collectBatchesList().collect { items ->
                _uiState.update {
                    it.copy(
                        batchNames = items.associate { item ->
                            item.batchId to item.batchName
                        }
                    )
                }
            }
        }
    }

    private fun load() {
        // Loading is reset only after a failure, so a retry after an error shows progress again
        // and clears the old message.
        if (currentState.loadError != null)
            _uiState.update { it.copy(isLoading = true, loadError = null) }

        viewModelScope.launch {
            repository.quizzes().collect {
                when (it.status) {
                    Status.LOADING -> Unit
                    // A SUCCESS whose data is null leaves the state unchanged.
                    Status.SUCCESS -> it.data?.let { list ->
                        _uiState.update { state ->
                            state.copy(
                                quizzes = list,
                                isLoading = false,
                                loadError = null,
                                // Keep the user's tab, otherwise open the first tab that has quizzes.
                                tab = when {
                                    state.tabChosen -> state.tab
                                    // Example: with tabChosen false and statuses draft and closed
                                    // only, no live quiz matches, so Drafts opens; an empty list
                                    // falls back to Live.
                                    list.any { it.status == "live" } -> QuizListTab.Live
                                    list.any { it.status == "draft" } -> QuizListTab.Drafts
                                    list.any { it.status == "closed" } -> QuizListTab.Closed
                                    else -> QuizListTab.Live
                                },
                            )
                        }
                    }

                    Status.FAILURE -> _uiState.update { state ->
                        state.copy(isLoading = false, loadError = it.message ?: "")
                    }
                }
            }
        }
    }

    private inner class QuizListInterActorImpl(override val navigator: Navigator) :
        QuizListInterActor {
        override fun refresh() {
            load()
        }

        override fun selectTab(tab: QuizListTab) {
            // Setting tabChosen stops later loads from replacing the user's tab.
            _uiState.update {
                it.copy(tab = tab, tabChosen = true)
            }
        }

        override fun open(quiz: QuizDto) {
            // Only managers edit drafts; a draft opened by a non-manager goes to results, as do
            // live and closed quizzes.
            val destination = if (quiz.status == "draft" && currentState.canManage) {
                AppScreens.QuizEditorScreen.route
            } else {
                AppScreens.QuizResultsScreen.route
            }
            // The quizId is passed as a JSON object string, for example {"quizId": ...}.
            navigateTo(
                destination,
                buildJsonObject { put("quizId", quiz.quizId) }.toString(),
            )
        }

        override fun newQuiz(paste: Boolean) {
            // This check blocks non-managers even if the UI offers the action.
            if (!currentState.canManage) return
            navigateTo(
                AppScreens.QuizEditorScreen.route,
                buildJsonObject { put("paste", paste) }.toString(),
            )
        }

        override fun dismissPasteTip() {
            // The flag is saved first, then the current state is updated so the tip disappears at
            // once.
            sharePref.setUiFlag(PASTE_TIP_KEY)
            _uiState.update { it.copy(showPasteTip = false) }
        }
    }
}

/*
 * Backs the question papers screen, sending users without question-bank access back at
 * construction, loading the paper list into state on refresh, and opening the editor URL on
 * request. Both actions collect a repository flow of status responses, ignoring LOADING and
 * clearing their busy flag on SUCCESS or FAILURE. UI events reach it only through interActor.
 */
package ui.questionPapers

import androidx.lifecycle.viewModelScope
import data.network.Status
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import platform.errorToast
import platform.openUrl
import repository.NetworkRepository
import repository.QuestionPaperRepository
import utils.BaseViewModel
import utils.SharePref
import utils.canUseQuestionBank

/**
 * Question Papers screen, only for users allowed to use the question bank.
 * Lists question papers from [QuestionPaperRepository]; "open portal" fetches
 * the editor URL ([NetworkRepository.getQuestionBankEditorUrl]) and opens it.
 */
class QuestionPapersViewModel(
    private val repository: QuestionPaperRepository,
    private val networkRepository: NetworkRepository,
    private val navigator: Navigator,
) : BaseViewModel<QuestionPapersUiState>(QuestionPapersUiState()), KoinComponent {

    /**
     * Resolved lazily from Koin on first access, which is the init check below.
     */
    private val accessPref: SharePref by inject()

    init {
        // Access is checked once at construction; a failing user is navigated back, though the
        // view model is still built.
        if (!accessPref.currentUser.canUseQuestionBank) {
            navigator.navigate(NavigationCommand.Back)
        }
    }

    val interActor: QuestionPapersInterActor = object : QuestionPapersInterActor {
        override val navigator: Navigator get() = this@QuestionPapersViewModel.navigator
        override fun refresh() = load()
        override fun openPortal() {
            // Repeated taps while a request is in flight return early, with no tracking and no
            // second request.
            if (currentState.isOpeningPortal) return
            track("ui2_question_papers_open_portal")
            updateState { it.copy(isOpeningPortal = true) }
            viewModelScope.launch {
                networkRepository.getQuestionBankEditorUrl().collect { response ->
                    when (response.status) {
                        // The busy flag is cleared only when the response carries data.
                        Status.SUCCESS -> response.data?.let { handoff ->
                            track("ui2_question_papers_open_portal_done")
                            updateState { it.copy(isOpeningPortal = false) }
                            openUrl(handoff.editorUrl)
                        }
                        Status.FAILURE -> {
                            track("ui2_question_papers_open_portal_failed")
                            updateState { it.copy(isOpeningPortal = false) }
                            errorToast(response.message ?: "Couldn't open the question bank")
                        }
                        Status.LOADING -> Unit
                    }
                }
            }
        }
    }

    private fun load() {
        // Set before launching so progress shows until SUCCESS with data or FAILURE; on failure
        // the previous paper list is kept.
        updateState { it.copy(isLoading = true) }
        viewModelScope.launch {
            repository.papers().collect { response ->
                when (response.status) {
                    Status.SUCCESS -> response.data?.let { papers ->
                        updateState { it.copy(isLoading = false, papers = papers) }
                    }
                    Status.FAILURE -> updateState { it.copy(isLoading = false) }
                    Status.LOADING -> Unit
                }
            }
        }
    }
}

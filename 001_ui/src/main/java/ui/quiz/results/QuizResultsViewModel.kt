/*
 * Holds the state of one quiz's results screen, taking the quiz id from saved state and the manage
 * and delete flags from the current user. The UI talks to it through `interActor`, which either
 * edits `_uiState` directly or hands work to the internal action methods. Each action sets
 * `isWorking`, collects a repository `Flow` of `DataState`, and on failure clears `isWorking` and
 * shows the error message. Most successful actions end in `load`, which stores the fresh results
 * and clears `isWorking`. Destructive actions are two-step: `ask` stores a pending `QuizConfirm`
 * and `confirm` consumes it.
 */
package ui.quiz.results

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.network.DataState
import data.network.Status
import data.network.dto.QuizDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.NetworkRepository
import repository.QuizRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.quiz_deleted
import lorriza.composeapp.generated.resources.quiz_posted_to_exams
import lorriza.composeapp.generated.resources.quiz_reminded_n
import ui.batch.repository.BatchRepository
import ui.quiz.common.canDeleteQuiz
import ui.quiz.common.canManageQuiz
import ui.quiz.common.canViewQuiz
import ui.quiz.common.quizOn
import utils.BaseViewModel
import utils.SharePref
import utils.getParamExtractor

/**
 * Results of a single quiz, together with its lifecycle actions
 * (post to exams / close / reopen / duplicate / edit / remind / delete).
 */
class QuizResultsViewModel(
    bundle: SavedState?,
    internal val repository: QuizRepository,
    internal val networkRepository: NetworkRepository,
    private val batchRepository: BatchRepository,
    internal val navigator: Navigator,
    sharePref: SharePref
) : BaseViewModel<QuizResultsUiState>(
    QuizResultsUiState(
        quizId = bundle.getParamExtractor().getRequiredInt("quizId"),
        canManage = sharePref.currentUser.canManageQuiz,
        canDelete = sharePref.currentUser.canDeleteQuiz
    )
) {
    /**
     * Read once from the initial state, so every repository call and navigation argument uses the
     * same id.
     */
    internal val quizId = currentState.quizId

    val interActor: QuizResultsInterActor = object : QuizResultsInterActor {
        override val navigator: Navigator = this@QuizResultsViewModel.navigator

        override fun refresh() = load()

        // Flips membership of the id, for example expanded {3} becomes {} after toggling 3, and
        // {3, 5} after toggling 5.
        override fun toggleQuestion(questionId: Int) {
            _uiState.update {
                it.copy(
                    expanded = if (questionId in it.expanded) it.expanded - questionId
                    else it.expanded + questionId
                )
            }
        }

        override fun openMenu(open: Boolean) = _uiState.update { it.copy(menuOpen = open) }
        // Closes the menu and stores the pending confirmation, and passing null dismisses it.
        override fun ask(confirm: QuizConfirm?) = _uiState.update { it.copy(menuOpen = false, confirm = confirm) }

        override fun confirm() {
            // Does nothing when no confirmation is pending. The pending value is cleared before
            // acting, so a second call finds null and returns.
            val c = currentState.confirm ?: return
            _uiState.update { it.copy(confirm = null) }
            when (c) {
                QuizConfirm.PostToExams -> postToExams()
                // Close runs through `quizCall`, so a success reloads the results.
                QuizConfirm.Close -> quizCall { repository.close(quizId) }
                QuizConfirm.Delete -> deleteQuiz()
            }
        }

        // Unlike close, reopening runs without a confirmation step.
        override fun reopen() {
            _uiState.update { it.copy(menuOpen = false) }
            quizCall { repository.reopen(quizId) }
        }

        override fun edit() {
            _uiState.update { it.copy(menuOpen = false) }
            navigateTo(
                AppScreens.QuizEditorScreen.route, buildJsonObject { put("quizId", quizId) }.toString()
            )
        }

        override fun duplicate() {
            // Ignores the request while another action holds `isWorking`.
            if (currentState.isWorking) return
            _uiState.update { it.copy(menuOpen = false, isWorking = true) }
            viewModelScope.launch {
                repository.duplicate(quizId).collect { r ->
                    when (r.status) {
                        // Opens the editor for the id of the newly returned copy, not for the
                        // current quiz.
                        Status.SUCCESS -> r.data?.let {
                            _uiState.update { s -> s.copy(isWorking = false) }
                            navigateTo(
                                AppScreens.QuizEditorScreen.route, buildJsonObject { put("quizId", it.quizId) }.toString()
                            )
                        }

                        Status.FAILURE -> {
                            _uiState.update { it.copy(isWorking = false) }; toastError(r.message)
                        }

                        Status.LOADING -> Unit
                    }
                }
            }
        }

        override fun remind() {
            // `reminded` is never reset in this class, so a reminder is sent at most once per view
            // model instance.
            if (currentState.isWorking || currentState.reminded) return
            _uiState.update { it.copy(isWorking = true) }
            viewModelScope.launch {
                repository.remind(quizId).collect { r ->
                    when (r.status) {
                        Status.SUCCESS -> r.data?.let {
                            _uiState.update { s -> s.copy(isWorking = false, reminded = true) }
                            viewModelScope.launch {
                                // The success message is formatted with the count returned by the
                                // server.
                                val message = getString(Res.string.quiz_reminded_n, it.count)
                                Toast.show(ToastData(message, ToastType.Success))
                            }
                        }

                        Status.FAILURE -> {
                            _uiState.update { it.copy(isWorking = false) }; toastError(r.message)
                        }

                        Status.LOADING -> Unit
                    }
                }
            }
        }
    }

    init {
        // Leaves the screen when the quiz feature is off or the user may not view quizzes. The
        // batch subscription below still starts in either case.
        if (!sharePref.quizOn() || !sharePref.currentUser.canViewQuiz) {
            navigator.navigate(NavigationCommand.Back)
        }
        viewModelScope.launch {
            batchRepository.collectBatchesList().collect { batches ->
                _uiState.update { s -> s.copy(batchNames = batches.associate { b -> b.batchId to b.batchName }) }
            }
        }
    }

    /**
     * Null or blank messages produce no toast.
     */
    internal fun toastError(m: String?) {
        if (!m.isNullOrBlank()) Toast.show(ToastData(m, ToastType.Error))
    }

    internal fun deleteQuiz() {
        // On success, `isWorking` is left set because the screen navigates back.
        _uiState.update { it.copy(isWorking = true) }
        viewModelScope.launch {
            // Compose Multiplatform string resources expose suspend functions, so
            // grab the message from a coroutine before the flow collection below.
            val doneMessage = getString(Res.string.quiz_deleted)
            repository.delete(quizId).collect { r ->
                when (r.status) {
                    Status.SUCCESS -> if (r.data != null) {
                        Toast.show(ToastData(doneMessage, ToastType.Success))
                        navigator.navigate(NavigationCommand.Back)
                    }

                    Status.FAILURE -> {
                        _uiState.update { it.copy(isWorking = false) }; toastError(r.message)
                    }

                    Status.LOADING -> Unit
                }
            }
        }
    }

    internal fun postToExams() {
        _uiState.update { it.copy(isWorking = true) }
        viewModelScope.launch {
            repository.postToExams(quizId).collect { r ->
                when (r.status) {
                    // Shows the posted-student count, then runs `syncData(false)` to completion
                    // and discards its emissions. Only after that does `load` run, so the reload
                    // sees the synced data, and `load` clears `isWorking`.
                    Status.SUCCESS -> r.data?.let { posted ->
                        viewModelScope.launch {
                            val message = getString(Res.string.quiz_posted_to_exams, posted.students)
                            Toast.show(ToastData(message, ToastType.Success))
                            networkRepository.syncData(false).collect { }
                            load()
                        }
                    }

                    Status.FAILURE -> {
                        _uiState.update { it.copy(isWorking = false) }; toastError(r.message)
                    }

                    Status.LOADING -> Unit
                }
            }
        }
    }

    /** Run a quiz-mutating call, then refresh the results on success. */
    internal fun quizCall(call: () -> Flow<DataState<QuizDto>>) {
        // On success, `isWorking` is cleared by `load` rather than here.
        _uiState.update { it.copy(isWorking = true) }
        viewModelScope.launch {
            call().collect { r ->
                when (r.status) {
                    // A success without data neither reloads nor clears `isWorking`.
                    Status.SUCCESS -> if (r.data != null) load()
                    Status.FAILURE -> {
                        _uiState.update { it.copy(isWorking = false) }; toastError(r.message)
                    }

                    Status.LOADING -> Unit
                }
            }
        }
    }

    internal fun load() {
        // Only after a failed load does this switch back into the loading state and clear the
        // error. Otherwise the current results stay on screen while the reload runs.
        if (currentState.loadError != null) _uiState.update { it.copy(isLoading = true, loadError = null) }
        viewModelScope.launch {
            repository.results(quizId).collect { r ->
                when (r.status) {
                    Status.SUCCESS -> r.data?.let {
                        // Clears `isWorking` so every action that ends in `load` finishes here.
                        _uiState.update { s -> s.copy(isLoading = false, loadError = null, results = it, isWorking = false) }
                    }

                    Status.FAILURE -> _uiState.update {
                        // A null message is stored as an empty string, so `loadError` is still
                        // non-null and marks the failure.
                        it.copy(isLoading = false, loadError = r.message.orEmpty(), isWorking = false)
                    }

                    Status.LOADING -> Unit
                }
            }
        }
    }
}

/*
 * Drives the course doubts screen. The constructor builds the first UI state from the navigation
 * arguments and the current user's permissions, and init navigates back when courses are off or
 * the user can't view them. The UI calls into interActor, and tab changes, sent answers and
 * deletions all finish by calling load, which fetches the list for the current tab. Answer and
 * delete requests set the shared isWorking flag, and sendAnswer refuses to start while it is set.
 */
package ui.courses.doubts

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState

import data.network.Status
import data.network.dto.CourseDoubtDto

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator

import org.jetbrains.compose.resources.getString

import platform.errorToast

import repository.CourseRepository

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_error_answer

import ui.courses.common.coursesOn
import ui.courses.common.canDeleteCourses
import ui.courses.common.canManageCourses
import ui.courses.common.canViewCourses

import utils.BaseViewModel
import utils.SharePref
import utils.paramExtractor

class CourseDoubtsViewModel(
    bundle: SavedState?,
    private val repository: CourseRepository,
    private val navigator: Navigator,
    sharePref: SharePref
) : BaseViewModel<CourseDoubtsUiState>(
    CourseDoubtsUiState(
        courseId = bundle.paramExtractor.getRequiredInt("id"),
        courseTitle = bundle.paramExtractor.getString("title"),
        canManage = sharePref.currentUser.canManageCourses,
        canDelete = sharePref.currentUser.canDeleteCourses
    )
) {

    /**
     * Read once from the initial state, so every repository call and lesson link uses the id from
     * the navigation arguments.
     */
    private val courseId = currentState.courseId
    /**
     * Holds the running fetch so load can cancel it before starting another. It stays null until
     * the first load.
     */
    private var loading: Job? = null

    val interActor = object : CourseDoubtsInterActor {
        override val navigator: Navigator = this@CourseDoubtsViewModel.navigator

        override fun refresh() = load()

        override fun selectTab(tab: Int) {
            // Re-selecting the current tab does nothing. Otherwise doubts is cleared to null so
            // the old tab's list isn't shown while the new one loads.
            if (tab == currentState.tab) return
            _uiState.update { it.copy(tab = tab, doubts = null) }
            load()
        }

        override fun openLesson(doubt: CourseDoubtDto) {
            // Quiz abre no editor; conteúdo abre em modo de visualização.
            if (doubt.lessonType == "quiz") {
                navigateTo(AppScreens.QuizEditorScreen.route, buildJsonObject {
                    put("courseLessonId", JsonPrimitive(doubt.lessonId))
                }.toString())
                return
            }
            // The lesson screen also gets the course id, a preview flag and, only when the doubt
            // has atSec, an "at" position. The quiz route above gets just the lesson id.
            navigateTo(AppScreens.CourseLessonScreen.route, buildJsonObject {
                put("lessonId", JsonPrimitive(doubt.lessonId))
                put("courseId", JsonPrimitive(courseId))
                put("preview", JsonPrimitive(true))
                doubt.atSec?.let { put("at", JsonPrimitive(it)) }
            }.toString())
        }

        override fun openAnswer(doubt: CourseDoubtDto) {
            // Only users with manage permission can open the answer form.
            if (!currentState.canManage) return
            _uiState.update { it.copy(form = AnswerForm(doubt = doubt)) }
        }

        override fun updateAnswer(value: String) {
            // Input is capped at 4000 characters, so a 4500-character paste keeps the first 4000.
            // Every edit clears the validation error, and nothing happens while no form is open.
            _uiState.update { it.copy(form = it.form?.copy(answer = value.take(4000), error = "")) }
        }

        override fun sendAnswer() {
            val form = currentState.form ?: return
            if (currentState.isWorking) return
            viewModelScope.launch {
                // The blank check runs inside the coroutine because getString is a suspend call. A
                // blank answer sets the error and never reaches the repository.
                if (form.answer.isBlank()) {
                    _uiState.update {
                        it.copy(
                            form = form.copy(
                                error = getString(Res.string.courses_error_answer)
                            )
                        )
                    }
                    return@launch
                }
                _uiState.update { it.copy(isWorking = true) }
                // The answer is trimmed before sending, so "  ok " goes out as "ok".
                repository.answerDoubt(form.doubt.doubtId, form.answer.trim()).collect { response ->
                    when (response.status) {
                        Status.SUCCESS -> response.data?.let {
                            _uiState.update { state -> state.copy(isWorking = false, form = null) }
                            // The form closes and the list reloads, so an answered doubt drops out
                            // of the open-only tab.
                            load()
                        }

                        Status.FAILURE -> {
                            _uiState.update { it.copy(isWorking = false) }
                            errorToast(response.message)
                        }

                        Status.LOADING -> Unit
                    }
                }
            }
        }

        override fun dismissAnswer() {
            _uiState.update { it.copy(form = null) }
        }

        override fun askDelete(doubt: CourseDoubtDto?) {
            // A user without delete permission never gets a target. Passing null clears a pending
            // confirmation.
            _uiState.update { it.copy(deleteTarget = if (it.canDelete) doubt else null) }
        }

        override fun delete() {
            val target = currentState.deleteTarget ?: return
            // The target is cleared before the request starts, so the confirmation state ends
            // right away.
            _uiState.update { it.copy(deleteTarget = null, isWorking = true) }
            viewModelScope.launch {
                repository.deleteDoubt(target.doubtId).collect { response ->
                    when (response.status) {
                        Status.SUCCESS -> response.data?.let {
                            _uiState.update { state -> state.copy(isWorking = false) }
                            load()
                        }

                        Status.FAILURE -> {
                            _uiState.update { it.copy(isWorking = false) }
                            errorToast(response.message)
                        }

                        Status.LOADING -> Unit
                    }
                }
            }
        }
    }

    internal fun load() {
        // Only a previous failure switches isLoading back on here, so a retry after an error shows
        // loading again.
        if (currentState.loadError != null) {
            _uiState.update { it.copy(isLoading = true, loadError = null) }
        }
        // Cancels the previous fetch so a slower response for an old tab can't overwrite the newer
        // one.
        loading?.cancel()
        // Aba 0 lista apenas as dúvidas em aberto.
        val onlyOpen = currentState.tab == 0
        loading = viewModelScope.launch {
            repository.courseDoubts(courseId, onlyOpen).collect { response ->
                when (response.status) {
                    Status.SUCCESS -> response.data?.let { list ->
                        _uiState.update { it.copy(isLoading = false, doubts = list, loadError = null) }
                    }

                    Status.FAILURE -> _uiState.update {
                        // A null message becomes an empty string, so loadError is still non-null
                        // and the failure stays visible to the screen and to load.
                        it.copy(isLoading = false, loadError = response.message.orEmpty())
                    }

                    Status.LOADING -> Unit
                }
            }
        }
    }

    init {
        // Leaves the screen when the courses feature is off or the current user lacks view
        // permission.
        if (!sharePref.featureConfig.coursesOn() || !sharePref.currentUser.canViewCourses) {
            navigator.navigate(NavigationCommand.Back)
        }
    }
}

/*
 * Drives the course insights screen. The route arguments "id" and "title" seed the initial state,
 * and the interactor's refresh and quiz toggle both write into the shared ui state. Nothing is
 * fetched until refresh is called. Construction sends the user back when courses are disabled or
 * the user lacks course access.
 */
package ui.courses.insights

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.network.Status
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import repository.CourseRepository
import ui.courses.common.canViewCourses
import ui.courses.common.coursesOn
import utils.BaseViewModel
import utils.SharePref
import utils.getParamExtractor

class CourseInsightsViewModel(
    bundle: SavedState?,
    private val repository: CourseRepository,
    private val navigator: Navigator,
    sharePref: SharePref,
) : BaseViewModel<CourseInsightsUiState>(
    CourseInsightsUiState(
        courseId = bundle.getParamExtractor().getRequiredInt(
            "id",
        ),
        courseTitle = bundle.getParamExtractor().getString(
            "title",
        ),
    )
) {
    /**
     * Copied once from the initial state, so later state copies cannot change which course load
     * fetches.
     */
    private val courseId: Int

    val interActor: CourseInsightsInterActor

    init {
        courseId = currentState.courseId
        interActor = object : CourseInsightsInterActor {
            override val navigator: Navigator
                get() = this@CourseInsightsViewModel.navigator

            override fun refresh() = load()

            // Flips membership: with openQuizzes {3}, toggling 3 gives an empty set and toggling 5
            // gives {3, 5}.
            override fun toggleQuiz(lessonId: Int) {
                _uiState.update { s ->
                    s.copy(
                        openQuizzes = if (lessonId in s.openQuizzes)
                            s.openQuizzes - lessonId else s.openQuizzes + lessonId
                    )
                }
            }
        }

        if (!coursesOn(sharePref.featureConfig) || !sharePref.currentUser.canViewCourses) {
            navigator.navigate(NavigationCommand.Back)
        }
    }

    private fun load() {
        // Only a retry after a failure resets the state to loading; the initial state already has
        // isLoading set to true.
        if (currentState.loadError != null) {
            _uiState.update { it.copy(isLoading = true, loadError = null) }
        }
        viewModelScope.launch {
            repository.insights(courseId).collect {
                when (it.status) {
                    // A success that carries no data leaves the state untouched.
                    Status.SUCCESS ->
                        it.data?.let { res ->
                            _uiState.update { s ->
                                s.copy(isLoading = false, loadError = null, data = res)
                            }
                        }

                    // A null message becomes an empty string, so loadError stays non-null and
                    // still marks the failure.
                    Status.FAILURE -> _uiState.update { s ->
                        s.copy(isLoading = false, loadError = it.message ?: "")
                    }

                    Status.LOADING -> {}
                }
            }
        }
    }
}

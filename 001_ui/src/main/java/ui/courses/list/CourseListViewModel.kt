/*
 * Drives the course list screen. The constructor seeds the manage and storage flags from the
 * stored user, and init sends the user back when courses are off or not viewable. Init then
 * mirrors upload progress into state and reloads whenever an upload finishes. load runs two
 * separate collections, courses and storage usage, each updating state on its own. The interactor
 * gates the create, storage and captures actions on the seeded flags.
 */
package ui.courses.list

import androidx.lifecycle.viewModelScope
import data.network.Status
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson
import repository.CourseRepository
import repository.CourseUploadManager
import ui.courses.common.canManageCourses
import ui.courses.common.canViewCourses
import ui.courses.common.coursesOn
import utils.BaseViewModel
import utils.SharePref
import utils.hasAdminAccess

class CourseListViewModel(
    private val repository: CourseRepository,
    uploadManager: CourseUploadManager,
    private val navigator: Navigator,
    sharePref: SharePref
) :
    BaseViewModel<CourseListUiState>(
        CourseListUiState(
            canManage = sharePref.currentUser.canManageCourses,
            canSeeStorage = sharePref.currentUser.hasAdminAccess
        )
    ) {

    init {
        // Back navigation is only requested here; init keeps running, so both upload collectors
        // still start.
        if (!sharePref.featureConfig.coursesOn() || !sharePref.currentUser.canViewCourses) {
            navigator.navigate(NavigationCommand.Back)
        }
        viewModelScope.launch {
            uploadManager.uploads.collect { uploads ->
                _uiState.update { it.copy(uploads = uploads) }
            }
        }
        // Reload the list whenever an upload completes
        viewModelScope.launch { uploadManager.finished.collect { load() } }
    }

    fun load() {
        // Only a retry after a failure clears the error and shows loading again; otherwise
        // isLoading is left as it was.
        if (currentState.loadError != null) _uiState.update {
            it.copy(isLoading = true, loadError = null)
        }
        viewModelScope.launch {
            repository.courses().collect {
                when (it.status) {
                    // A success with null data leaves the state unchanged.
                    Status.SUCCESS -> it.data?.let { list ->
                        _uiState.update { state ->
                            state.copy(isLoading = false, loadError = null, courses = list)
                        }
                    }
                    Status.FAILURE -> _uiState.update { state ->
                        state.copy(isLoading = false, loadError = it.message.orEmpty())
                    }
                    Status.LOADING -> Unit
                }
            }
        }
        viewModelScope.launch {
            repository.storage().collect {
                when (it.status) {
                    Status.SUCCESS -> it.data?.let { usage ->
                        _uiState.update { state -> state.copy(storage = usage) }
                    }
                    // Storage failures are ignored, so the last usage value stays on screen.
                    Status.FAILURE -> Unit
                    Status.LOADING -> Unit
                }
            }
        }
    }

    val interActor: CourseListInterActor = object : CourseListInterActor {
        override val navigator: Navigator = this@CourseListViewModel.navigator

        override fun refresh() = load()

        override fun createCourse() {
            // The flag was captured at construction and is not re-read from SharePref.
            if (currentState.canManage) navigateTo(AppScreens.CourseEditorScreen.route)
        }

        override fun openCourse(courseId: Int) {
            // The course id travels as navigation JSON under the key "id".
            navigateTo(
                AppScreens.CourseDetailScreen.route,
                courseId.toNavigationJson("id")
            )
        }

        override fun openStorage() {
            if (currentState.canSeeStorage) {
                navigateTo(AppScreens.CourseStorageScreen.route)
            }
        }

        override fun openCaptures() {
            if (currentState.canSeeStorage) {
                navigateTo(AppScreens.CourseCapturesScreen.route)
            }
        }
    }
}

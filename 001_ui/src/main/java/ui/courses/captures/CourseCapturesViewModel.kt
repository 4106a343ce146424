/*
 * Backs the course captures screen by checking access once at creation and navigating back if
 * access is denied. The interactor's refresh runs the load, which collects repository responses
 * into the UI state. Loading starts only when refresh is called.
 */
package ui.courses.captures

import androidx.lifecycle.viewModelScope

import data.network.Status

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update

import navigation.NavigationCommand
import navigation.Navigator

import repository.CourseRepository

import ui.courses.common.coursesOn

import utils.BaseViewModel
import utils.SharePref
import utils.hasAdminAccess

class CourseCapturesViewModel(
    private val repository: CourseRepository,
    private val navigator: Navigator,
    sharePref: SharePref
) : BaseViewModel<CourseCapturesUiState>(CourseCapturesUiState()) {

    val interActor = object : CourseCapturesInterActor {
        override val navigator = this@CourseCapturesViewModel.navigator
        override fun refresh() = load()
    }

    init {
        // Leave the screen when courses are disabled or the user is not an admin
        val allowed = coursesOn(sharePref.featureConfig) &&
                sharePref.currentUser.hasAdminAccess
        if (!allowed) {
            navigator.navigate(NavigationCommand.Back)
        }
    }

    private fun load() {
        // Clears a previous error and shows loading again; when there is no error, the current
        // flags stay as they are.
        if (currentState.loadError != null) _uiState.update { it.copy(isLoading = true, loadError = null) }
        viewModelScope.launch {
            repository.captures(null).collect { response ->
                when (response.status) {
                    // A success that carries null data leaves the state untouched.
                    Status.SUCCESS -> response.data?.let { list ->
                        _uiState.update {
                            it.copy(isLoading = false, loadError = null, captures = list)
                        }
                    }

                    Status.FAILURE -> _uiState.update {
                        it.copy(isLoading = false, loadError = response.message.orEmpty())
                    }

                    // Loading responses are ignored; the loading flag comes from the initial state
                    // or the reset above.
                    Status.LOADING -> Unit
                }
            }
        }
    }

}

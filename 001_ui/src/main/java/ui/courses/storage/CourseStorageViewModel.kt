/*
 * Drives the course storage screen. refresh collects the repository's storage stream into
 * CourseStorageUiState, and buy opens the purchase URL held in that state. canBuy is set once,
 * from the stored admin flag, when the view model is built. init navigates back when courses are
 * off or the user lacks admin access.
 */
package ui.courses.storage

import androidx.lifecycle.viewModelScope

import data.network.Status

import kotlinx.coroutines.launch

import navigation.NavigationCommand
import navigation.Navigator

import platform.openUrl

import repository.CourseRepository

import ui.courses.common.coursesOn

import utils.BaseViewModel
import utils.SharePref
import utils.hasAdminAccess

class CourseStorageViewModel(
    private val repository: CourseRepository,
    private val navigator: Navigator,
    sharePref: SharePref,
) : BaseViewModel<CourseStorageUiState>(
    initialState = CourseStorageUiState(canBuy = sharePref.isAdmin),
) {

    val interActor = object : CourseStorageInterActor {
        override val navigator = this@CourseStorageViewModel.navigator

        override fun refresh() = load()

        override fun buy() {
            val url = currentState.storage?.purchaseUrl
            // Both checks must pass; with no storage loaded the URL is null, so nothing opens.
            if (!currentState.canBuy || url.isNullOrBlank()) return
            openUrl(url)
        }
    }

    init {
        // Leave unless courses are enabled and the user has admin access.
        if (!coursesOn(sharePref.featureConfig) || !sharePref.currentUser.hasAdminAccess) {
            navigator.navigate(NavigationCommand.Back)
        }
    }

    private fun load() {
        // A retry after a failure clears the error and shows loading again before collecting.
        if (currentState.loadError != null) updateState { it.copy(isLoading = true, loadError = null) }
        viewModelScope.launch {
            repository.storage().collect { resource ->
                when (resource.status) {
                    Status.SUCCESS -> updateState {
                        // A success without data leaves the state unchanged, so isLoading may stay
                        // true.
                        it.copy(isLoading = false, loadError = null, storage = resource.data ?: return@updateState it)
                    }
                    // A null message becomes "", so loadError stays non-null and still marks the
                    // failure.
                    Status.FAILURE -> updateState { it.copy(isLoading = false, loadError = resource.message.orEmpty()) }
                    Status.LOADING -> Unit
                }
            }
        }
    }
}

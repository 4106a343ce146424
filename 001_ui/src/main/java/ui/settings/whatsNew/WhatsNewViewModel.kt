/*
 * Loads the what's-new list from the network repository when created and keeps it newest first.
 * Screen actions come in through the interactor object. Every action and load result rewrites the
 * shared ui state through update copies, so the screen always redraws from a single state. A
 * failure sets a flag, and retry clears that flag before loading again.
 */
package ui.settings.whatsNew

import androidx.lifecycle.viewModelScope
import data.network.Status
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import platform.appUrl
import platform.isDesktop
import platform.openUrl
import platform.versionCode
import repository.NetworkRepository
import utils.BaseViewModel
import utils.DateFormat
import utils.getDateFromString
import utils.getNullSafeInt

class WhatsNewViewModel(
    private val navigator: Navigator,
    private val networkRepository: NetworkRepository,
) : BaseViewModel<WhatsNewUiState>(WhatsNewUiState()) {

    val interActor: WhatsNewInterActor = object : WhatsNewInterActor {
        override fun backPress() = navigator.navigate(NavigationCommand.Back)

        // Tapping the open version collapses it, and tapping another version moves the expansion
        // there, so at most one version is expanded.
        override fun expandVersion(version: Int) {
            track("ui2_whatsnew_expand", version.toString())
            _uiState.update { state ->
                state.copy(expandedVersion = if (state.expandedVersion == version) null else version)
            }
        }

        override fun onUpdateClick() {
            track("ui2_whatsnew_update_click")
            openUrl(appUrl)
        }

        override fun retry() {
            // Clears the failure flag first, so the screen leaves its error view while the new
            // load runs.
            _uiState.update { it.copy(failed = false) }
            load()
        }
    }

    init {
        load()
    }

    private fun load() {
        viewModelScope.launch {
            networkRepository.getWhatsNew().collect { dataState ->
                when (dataState.status) {
                    Status.SUCCESS -> {
                        // Entries are sorted by parsed date ascending and then reversed, so the
                        // newest date comes first; a null list becomes empty.
                        val sorted = dataState.data
                            ?.sortedBy { getDateFromString(it.date, DateFormat.YYYY_MM_DD_SQL) }
                            ?.reversed()
                            ?: emptyList()
                        // An update is offered only off desktop, when the newest entry is above the installed version
                        val updateAvailableVersion = sorted.firstOrNull()?.let {
                            // For example, if the newest version converts to 41 and versionCode is
                            // 40, "41" is offered; if versionCode is 41, nothing is offered.
                            if (!isDesktop() && it.version.getNullSafeInt() > versionCode) it.version else null
                        }
                        _uiState.update { state ->
                            state.copy(
                                whatsNewList = sorted,
                                updateAvailableVersion = updateAvailableVersion,
                            )
                        }
                    }

                    // A failure only sets the flag and keeps any list already shown.
                    Status.FAILURE -> _uiState.update { it.copy(failed = true) }
                    // Loading emissions leave the state unchanged until a result arrives.
                    Status.LOADING -> Unit
                }
            }
        }
    }
}

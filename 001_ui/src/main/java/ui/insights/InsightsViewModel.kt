/*
 * Drives the admin insights screen: non-admins are sent back, while admins get three independent
 * coroutines that fill one shared UI state with the insights summary, an app-use count of active
 * students, and optional benchmarks. The interActor reads and updates that same state for tab
 * changes, expandable attention rows, refresh and inviting students not on the app.
 */
package ui.insights

import androidx.lifecycle.viewModelScope
import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import repository.GrowthRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.insights_build_failed
import ui.student.StudentBulkActions
import ui.student.StudentListRules
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.SharePref

internal class InsightsViewModel(
    private val repository: InsightsRepository,
    private val navigator: Navigator,
    sharePref: SharePref,
    private val growthRepository: GrowthRepository,
    private val studentRepository: StudentRepository,
    private val bulkActions: StudentBulkActions,
) : BaseViewModel<InsightsUiState>(InsightsUiState()) {

    val interActor = object : InsightsInterActor {
        override val navigator: Navigator = this@InsightsViewModel.navigator

        override fun selectTab(tab: InsightsTab) {
            track("ui2_insights_tab", tab.name)
            _uiState.update { it.copy(tab = tab) }
        }
        // Toggles membership of the index: 3 is removed from [1, 3], while 2 is added.
        override fun toggleAttention(index: Int) {
            track("ui2_insights_toggle_attention")
            _uiState.update {
                val open = if (index in it.expandedAttention) it.expandedAttention - index
                else it.expandedAttention + index
                it.copy(expandedAttention = open)
            }
        }
        override fun refresh() = load()
        override fun inviteNotOnApp() {
            // Reads the last app-use result, so before that coroutine finishes the list is empty
            // and no logins are shared.
            val missing = currentState.appUse?.notOnApp.orEmpty()
            track("ui2_insights_invite_not_on_app", missing.size.toString())
            viewModelScope.launch { bulkActions.shareLogins(missing) }
        }
    }

    init {
        // Insights is admin-only; non-admins shouldn't land here
        if (!sharePref.hasAdminAccess) {
            navigator.navigate(NavigationCommand.Back)
        } else {
            load()
        }
    }

    private fun load() {
        // Clears any old error so a stale message is not shown while reloading.
        _uiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            val result = runCatching { repository.load() }
            val fallbackError = getString(Res.string.insights_build_failed)
            _uiState.update {
                // On failure the previous insights are kept, so a failed refresh shows the error
                // without blanking existing data.
                it.copy(
                    isLoading = false,
                    insights = result.getOrNull() ?: it.insights,
                    error = if (result.isFailure) fallbackError else null,
                )
            }
        }
        // app-use cross-reference: active local roster vs connected on-app set
        viewModelScope.launch {
            // A failed read counts as no students, and duplicates by studentId are dropped before
            // filtering so totals are not inflated.
            val students = runCatching { studentRepository.collectAllStudentsList().first() }
                .getOrDefault(emptyList())
                .distinctBy { it.studentId }
                .filter { it.status == ActiveCloseStatus.Active }
            // Refreshing first makes the cross-reference use the current connected set rather than
            // a stale one.
            growthRepository.refreshConnected()
            val connected = growthRepository.connectedStudentIds.value
            val notOnApp = students.filter { s -> !StudentListRules.onApp(s, connected) }
            _uiState.update {
                // Ten active students with three not on the app give AppUse(7, 10, those three).
                it.copy(
                    appUse = AppUse(students.size - notOnApp.size, students.size, notOnApp)
                )
            }
        }
        // national benchmarks, shown only when available
        viewModelScope.launch {
            // A null result leaves the state alone, so earlier benchmarks stay shown.
            growthRepository.benchmarksOrNull()?.let { benchmarks ->
                _uiState.update { it.copy(benchmarks = benchmarks) }
            }
        }
    }
}

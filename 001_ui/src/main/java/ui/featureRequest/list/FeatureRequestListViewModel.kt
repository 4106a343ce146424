/*
 * Drives a feature-request and bug board screen from one FeatureRequestListUiState held in
 * _uiState. The UI calls into interActor, whose handlers update that state and then start load,
 * loadBugs, vote, runDedupeSearch or createRequest. Each of these collects a repository flow and
 * writes the SUCCESS or FAILURE result back into the state. Two stored jobs keep results in order:
 * loadJob lets only the newest main-list request write, and searchJob lets only the newest
 * similar-title lookup write. The create dialog expects openCreate first, since it resets every
 * draft field before updateCreate* and submitCreate use them.
 */
package ui.featureRequest.list

import androidx.lifecycle.viewModelScope
import data.network.Status
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.errorToast
import platform.platformType
import platform.versionCode
import repository.FeatureRequestRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_enter_details
import lorriza.composeapp.generated.resources.misc_enter_title
import lorriza.composeapp.generated.resources.misc_request_submit_failed
import lorriza.composeapp.generated.resources.misc_vote_failed
import utils.BaseViewModel
import utils.SharePref
import utils.adminData

class FeatureRequestListViewModel(
    private val repository: FeatureRequestRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<FeatureRequestListUiState>(FeatureRequestListUiState()) {

    /**
     * Kept so a newer keystroke, dismissing the dialog or switching the draft to Bug can cancel a
     * lookup that is still pending.
     */
    private var searchJob: Job? = null
    /**
     * Only the main list load is tracked here; loadBugs keeps no job, so bug loads are never
     * cancelled.
     */
    private var loadJob: Job? = null

    /**
     * Most handlers return early when the chosen value equals the current one, so repeated taps
     * neither reload nor call track.
     */
    val interActor: FeatureRequestListInterActor = object : FeatureRequestListInterActor {
        override val navigator = this@FeatureRequestListViewModel.navigator

        override fun refresh() {
            load()
            // The main list is always reloaded, but the bug list only when the Bugs tab is
            // showing.
            if (currentState.tab == FeatureBoardTab.Bugs) loadBugs()
        }

        override fun onSort(sort: FeatureSort) {
            if (sort == currentState.sort) return
            track("ui2_feature_request_sort", sort.name)
            _uiState.update { it.copy(sort = sort) }
            load()
        }

        override fun onScope(scope: FeatureScope) {
            if (scope == currentState.scope) return
            track("ui2_feature_request_scope", scope.name)
            // The status filter is reset to All because load only sends it for MyRequests;
            // otherwise a stale filter would come back on returning to that scope.
            _uiState.update { it.copy(scope = scope, statusFilter = FeatureStatusFilter.All) }
            load()
        }

        override fun onStatusFilter(status: FeatureStatusFilter) {
            if (status == currentState.statusFilter) return
            track("ui2_feature_request_status_filter", status.name)
            _uiState.update { it.copy(statusFilter = status) }
            load()
        }

        override fun onTab(tab: FeatureBoardTab) {
            if (tab == currentState.tab) return
            track("ui2_feature_request_tab", tab.name)
            _uiState.update { it.copy(tab = tab) }
            // Only the Bugs tab triggers a fetch; switching back to features shows the list
            // already in state.
            if (tab == FeatureBoardTab.Bugs) loadBugs()
        }

        override fun toggleVote(featureRequestId: Int) = vote(featureRequestId)

        override fun openDetail(featureRequestId: Int) {
            track("ui2_feature_request_detail", featureRequestId.toString())
            // The id is passed to the detail screen as a navigation JSON parameter named
            // featureRequestId.
            navigator.navigate(
                NavigationCommand.To(
                    route = AppScreens.FeatureRequestDetailScreen.route,
                    json = featureRequestId.toNavigationJson("featureRequestId")
                )
            )
        }

        override fun openCreate() {
            track("ui2_feature_request_open_create")
            // Every draft field is cleared, so a discarded draft never reappears, and the type is
            // preselected from the active tab.
            _uiState.update {
                it.copy(
                    showCreateDialog = true,
                    createTitle = "",
                    createTitleError = "",
                    createDescription = "",
                    createDescriptionError = "",
                    createSimilar = emptyList(),
                    createType = if (it.tab == FeatureBoardTab.Bugs) FeatureRequestType.Bug
                    else FeatureRequestType.Feature,
                    isSaving = false
                )
            }
        }

        override fun dismissCreate() {
            // Cancelling stops a late lookup from filling createSimilar after the dialog has
            // closed; openCreate clears the list anyway.
            searchJob?.cancel()
            _uiState.update { it.copy(showCreateDialog = false) }
        }

        override fun updateCreateTitle(value: String) {
            _uiState.update { it.copy(createTitle = value, createTitleError = "") }
            // Only feature drafts look up similar titles; bug titles are never searched.
            if (currentState.createType == FeatureRequestType.Feature) runDedupeSearch(value)
        }

        override fun updateCreateDescription(value: String) {
            _uiState.update { it.copy(createDescription = value, createDescriptionError = "") }
        }

        override fun updateCreateType(type: FeatureRequestType) {
            if (type == currentState.createType) return
            _uiState.update { it.copy(createType = type) }
            // Bug drafts drop their suggestions, while switching back to Feature searches the
            // current title again so the suggestions return without retyping.
            if (type == FeatureRequestType.Bug) {
                searchJob?.cancel()
                _uiState.update { it.copy(createSimilar = emptyList()) }
            } else {
                runDedupeSearch(currentState.createTitle)
            }
        }

        override fun submitCreate() = createRequest()

        // These overrides forward navigation to the base view model's methods of the same
        // signature.
        override fun backPress() = super.backPress()
        override fun navigateTo(route: String) = super.navigateTo(route)
        override fun navigateTo(route: String, params: String) = super.navigateTo(route, params)
        override fun navigateToAndClear(route: String) = super.navigateToAndClear(route)
        override fun navigateToAndClear(route: String, params: String) = super.navigateToAndClear(route, params)
        override fun navigateToAndClearAll(route: String) = super.navigateToAndClearAll(route)
        override fun navigateToAndClearAll(route: String, params: String) = super.navigateToAndClearAll(route, params)
    }

    /**
     * Cancelling first means only the newest query can write createSimilar. A trimmed query
     * under 3 characters clears the list without a lookup, so "ab " shows nothing.
     */
    private fun runDedupeSearch(query: String) {
        searchJob?.cancel()
        if (query.trim().length < 3) {
            _uiState.update { it.copy(createSimilar = emptyList()) }
            return
        }
        searchJob = viewModelScope.launch {
            // Debounce typing before looking up similar requests
            delay(300)
            // The trimmed query is sent, and cancelling this job is the only thing that keeps an
            // older query's result from writing.
            repository.search(query.trim()).collect { response ->
                when (response.status) {
                    Status.SUCCESS ->
                        response.data?.let { data ->
                            _uiState.update { it.copy(createSimilar = data.requests) }
                        }

                    // A failed lookup shows a toast, using a fixed fallback when the response has
                    // no message.
                    Status.FAILURE -> Toast.show(ToastData(response.message ?: "An error occurred", ToastType.Error))
                    Status.LOADING -> {}
                }
            }
        }
    }

    /**
     * Checks run title first, then description, so a draft with both blank shows only the title
     * error. The messages are loaded inside a coroutine because getString suspends.
     */
    private fun createRequest() {
        // This snapshot supplies the trimmed fields and the type used in the success branch, so
        // edits made while saving do not change which list is reloaded.
        val state = currentState
        if (state.createTitle.isBlank()) {
            viewModelScope.launch {
                val msg = getString(Res.string.misc_enter_title)
                _uiState.update {
                    it.copy(createTitleError = msg)
                }
            }
            return
        }
        if (state.createDescription.isBlank()) {
            viewModelScope.launch {
                val msg = getString(Res.string.misc_enter_details)
                _uiState.update {
                    it.copy(createDescriptionError = msg)
                }
            }
            return
        }
        // This guard comes after validation, so a second submit while saving still shows field
        // errors but never sends a duplicate request.
        if (state.isSaving) return
        track("ui2_feature_request_create", state.createType.name)
        _uiState.update { it.copy(isSaving = true) }
        // This stays null when there is no adminData or no instituteType, and the null is passed
        // to the repository unchanged.
        val instituteType = sharePref.currentUser.adminData?.instituteType?.name
        viewModelScope.launch {
            // Loaded before the request, this is the fallback toast text when a failure carries no
            // message.
            val submitFailed = getString(Res.string.misc_request_submit_failed)
            repository.create(
                title = state.createTitle.trim(),
                description = state.createDescription.trim(),
                type = state.createType.key,
                instituteType = instituteType,
                appVersion = versionCode.toString(),
                platform = platformType.name
            ).collect { response ->
                when (response.status) {
                    Status.SUCCESS ->
                        response.data?.let {
                            track("ui2_feature_request_create_done")
                            // A bug report switches the board to the Bugs tab and reloads that
                            // list; a feature reloads the main list. Both paths close the dialog
                            // and clear isSaving.
                            if (state.createType == FeatureRequestType.Bug) {
                                _uiState.update {
                                    it.copy(tab = FeatureBoardTab.Bugs, showCreateDialog = false, isSaving = false)
                                }
                                loadBugs()
                            } else {
                                _uiState.update { it.copy(showCreateDialog = false, isSaving = false) }
                                load()
                            }
                        }

                    Status.FAILURE -> {
                        track("ui2_feature_request_create_failed")
                        _uiState.update { it.copy(isSaving = false) }
                        // isSaving is cleared before the toast so the user can submit again.
                        errorToast(response.message ?: submitFailed)
                    }

                    Status.LOADING -> {}
                }
            }
        }
    }

    /**
     * Reads a snapshot of the state and marks it loading before the request goes out.
     */
    internal fun load() {
        val s = currentState
        _uiState.update { it.copy(isLoading = true) }
        // The status filter only applies to the user's own requests
        val statusFilter = if (s.scope == FeatureScope.MyRequests) s.statusFilter.key else null
        // If the sort changes and then the scope changes quickly, only the second request's result
        // reaches the state.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            repository.list(sort = s.sort.key, status = statusFilter, filter = s.scope.filter)
                .collect { response ->
                    when (response.status) {
                        Status.LOADING -> Unit

                        Status.SUCCESS -> response.data?.let { data ->
                            _uiState.update {
                                it.copy(
                                    isLoading = false,
                                    requests = data.requests,
                                    voteBudget = data.voteBudget,
                                    remainingVotes = data.remainingVotes
                                )
                            }
                        }

                        // On failure the loading flag is cleared but the previous requests stay on
                        // screen, and no toast is shown.
                        Status.FAILURE -> {
                            _uiState.update { it.copy(isLoading = false) }
                        }
                    }
                }
        }
    }

    /**
     * The bug list ignores the board's sort and scope: it always asks for type Bug sorted by New
     * and writes only bugReports, without a loading flag.
     */
    internal fun loadBugs() {
        viewModelScope.launch {
            repository.list(type = FeatureRequestType.Bug.key, sort = FeatureSort.New.key)
                .collect { response ->
                    when (response.status) {
                        Status.LOADING -> Unit
                        Status.SUCCESS -> response.data?.let { data ->
                            _uiState.update { it.copy(bugReports = data.requests) }
                        }

                        Status.FAILURE -> Toast.show(ToastData(response.message ?: "An error occurred", ToastType.Error))
                    }
                }
        }
    }

    private fun vote(featureRequestId: Int) {
        // votingId works as a lock, so only one vote is in flight at a time and taps on any item
        // are ignored until the response arrives.
        if (currentState.votingId != null) return
        track("ui2_feature_request_vote", featureRequestId.toString())
        _uiState.update { it.copy(votingId = featureRequestId) }
        viewModelScope.launch {
            val voteFailed = getString(Res.string.misc_vote_failed)
            repository.vote(featureRequestId).collect { response ->
                when (response.status) {
                    Status.SUCCESS ->
                        response.data?.let { data ->
                            track("ui2_feature_request_vote_done")
                            // Only the item with the matching id gets the server's voteCount and
                            // votedByMe; for example, item 7 at 4 votes becomes 5 if the server
                            // returns 5. remainingVotes is also taken from the server.
                            _uiState.update { st ->
                                st.copy(
                                    requests = st.requests.map { item ->
                                        if (item.featureRequestId == featureRequestId) {
                                            item.copy(voteCount = data.voteCount, votedByMe = data.votedByMe)
                                        } else {
                                            item
                                        }
                                    },
                                    remainingVotes = data.remainingVotes,
                                    votingId = null
                                )
                            }
                        }

                    Status.FAILURE -> {
                        track("ui2_feature_request_vote_failed")
                        // Clearing the lock on failure allows a retry, and the item's counts stay
                        // as they were.
                        _uiState.update { it.copy(votingId = null) }
                        errorToast(response.message ?: voteFailed)
                    }

                    Status.LOADING -> {}
                }
            }
        }
    }
}

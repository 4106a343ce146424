/*
 * Drives a single feature-request detail screen. It reads the request id from the saved navigation
 * state and loads the request and its comments as soon as it is built. The UI gets voting, comment
 * editing and posting, and navigation to related requests through an interactor object. Every
 * action writes into one shared UI state through copy-based updates. Each repository call is
 * collected as a flow: LOADING emissions are ignored, and SUCCESS or FAILURE emissions update the
 * state.
 */
package ui.featureRequest.detail

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.network.Status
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
import repository.FeatureRequestRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_vote_failed
import lorriza.composeapp.generated.resources.uxf_send_failed
import utils.BaseViewModel
import utils.getParamExtractor

class FeatureRequestDetailViewModel(
    bundle: SavedState?,
    private val repository: FeatureRequestRepository,
    private val navigator: Navigator,
) : BaseViewModel<FeatureRequestDetailUiState>(FeatureRequestDetailUiState()) {

    /**
     * Read once at construction; every repository call and tracking event below uses this id.
     */
    private val featureRequestId: Int = bundle.getParamExtractor().getRequiredInt("featureRequestId")

    /**
     * Implemented as an anonymous object so it shares this view model's state, scope and
     * navigator, while the UI sees only the interface.
     */
    val interActor: FeatureRequestDetailInterActor = object : FeatureRequestDetailInterActor {
        override val navigator: Navigator = this@FeatureRequestDetailViewModel.navigator

        override fun toggleVote() {
            val state = currentState
            // Ignores taps while a vote is in flight, so repeated taps send one request. The flag
            // is cleared when SUCCESS carries data or when FAILURE arrives.
            if (state.isVoting) return
            track("ui2_feature_request_vote", featureRequestId.toString())
            _uiState.update { it.copy(isVoting = true) }
            viewModelScope.launch {
                // Resolved before collecting so the FAILURE branch has a localized fallback when
                // the response carries no message of its own.
                val failed = getString(Res.string.misc_vote_failed)
                repository.vote(featureRequestId).collect { response ->
                    when (response.status) {
                        Status.LOADING -> Unit
                        Status.SUCCESS -> {
                            val data = response.data ?: return@collect
                            track("ui2_feature_request_vote_done")
                            // Merges the server's counts into the current request. If the request
                            // has not loaded yet, it stays null and only remainingVotes changes.
                            _uiState.update { s ->
                                s.copy(
                                    isVoting = false,
                                    remainingVotes = data.remainingVotes,
                                    request = s.request?.copy(
                                        voteCount = data.voteCount, votedByMe = data.votedByMe
                                    )
                                )
                            }
                        }
                        Status.FAILURE -> {
                            val msg = response.message
                            track("ui2_feature_request_vote_failed")
                            _uiState.update { it.copy(isVoting = false) }
                            errorToast(msg ?: failed)
                        }
                    }
                }
            }
        }

        override fun updateCommentText(value: String) {
            _uiState.update { s -> s.copy(commentText = value) }
        }

        override fun postComment() {
            val state = currentState
            // The trimmed text is what gets sent. Whitespace-only input such as "   " becomes
            // blank and is never posted.
            val text = state.commentText.trim()
            if (text.isBlank() || state.isPostingComment) return
            track("ui2_feature_request_comment", featureRequestId.toString())
            _uiState.update { s -> s.copy(isPostingComment = true) }
            viewModelScope.launch {
                repository.comment(featureRequestId, text).collect { response ->
                    when (response.status) {
                        Status.LOADING -> Unit
                        Status.SUCCESS -> {
                            response.data ?: return@collect
                            track("ui2_feature_request_comment_done")
                            // The draft is cleared only after the server accepts it, so a failed
                            // post keeps the text for another try. The comment list is then
                            // reloaded so the new comment appears.
                            _uiState.update { s -> s.copy(commentText = "", isPostingComment = false) }
                            loadComments()
                        }
                        Status.FAILURE -> {
                            track("ui2_feature_request_comment_failed")
                            _uiState.update { s -> s.copy(isPostingComment = false) }
                            // Resolves the localized send-failure message in its own coroutine on
                            // the view model scope, then shows it as an error toast.
                            viewModelScope.launch {
                                val message = getString(Res.string.uxf_send_failed)
                                Toast.show(ToastData(message = message, type = ToastType.Error))
                            }
                        }
                    }
                }
            }
        }

        // The parameter shadows the class's id. This pushes a new detail screen for the related
        // request instead of reloading the current one.
        override fun openRequest(featureRequestId: Int) {
            track("ui2_feature_request_open_related", featureRequestId.toString())
            navigator.navigate(
                NavigationCommand.To(
                    AppScreens.FeatureRequestDetailScreen.route,
                    featureRequestId.toNavigationJson("featureRequestId")
                )
            )
        }
    }

    /**
     * Property initializers run before this block in declaration order, so featureRequestId is
     * already set when load uses it.
     */
    init {
        load()
    }

    /**
     * The request fetch and the comments fetch are launched separately and run concurrently. Only
     * the request fetch sets and clears isLoading.
     */
    private fun load() {
        _uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            repository.get(featureRequestId).collect { response ->
                when (response.status) {
                    Status.LOADING -> Unit
                    Status.SUCCESS -> {
                        val data = response.data ?: return@collect
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                request = data.request,
                                voteBudget = data.voteBudget,
                                remainingVotes = data.remainingVotes
                            )
                        }
                    }
                    Status.FAILURE -> {
                        _uiState.update { it.copy(isLoading = false) }
                    }
                }
            }
        }
        // Starts right after the request fetch is launched, without waiting for that fetch to
        // finish.
        loadComments()
    }

    /**
     * On success, replaces the whole comment list. On failure, keeps the existing list and shows a
     * toast, using fixed English text when the response has no message.
     */
    private fun loadComments() {
        viewModelScope.launch {
            repository.comments(featureRequestId).collect { response ->
                when (response.status) {
                    Status.LOADING -> Unit
                    Status.SUCCESS -> {
                        val data = response.data ?: return@collect
                        _uiState.update { it.copy(comments = data.comments) }
                    }
                    Status.FAILURE -> {
                        Toast.show(ToastData(message = response.message ?: "An error occurred", type = ToastType.Error))
                    }
                }
            }
        }
    }
}

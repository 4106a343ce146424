/*
 * Holds one student's award list and handles revoking an award. The constructor reads the
 * student's name and id from the saved state and decides once, from the current user, whether
 * revoking is allowed. Revoking takes two steps: confirmRevoke stores a pending target in the UI
 * state, then revoke reads it, calls the repository and, on success, clears it and reloads through
 * load.
 */
package ui.awards.studentAwards

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.network.Status
import data.network.dto.StudentAwardItemDto
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.errorToast
import repository.AwardRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.student_app_award_remove_failed
import ui.awards.common.canRemoveAwards
import utils.BaseViewModel
import utils.SharePref
import utils.User
import utils.extractInt
import utils.extractString

/**
 * A name that is missing or fails to extract becomes an empty string. canRevoke is false for any
 * student user, whatever canRemoveAwards says.
 */
class StudentAwardsViewModel(
    bundle: SavedState?,
    val repository: AwardRepository,
    private val navigator: Navigator,
    sharePref: SharePref
) : BaseViewModel<StudentAwardsUiState>(
    StudentAwardsUiState(
        studentName = runCatching { bundle.extractString("name") }.getOrNull().orEmpty(),
        canRevoke = sharePref.currentUser !is User.StudentUser && sharePref.currentUser.canRemoveAwards,
    )
) {
    private val studentId = bundle.extractInt("id")

    val interActor = object : StudentAwardsInterActor {
        override val navigator: Navigator = this@StudentAwardsViewModel.navigator

        override fun refresh() = load()

        // Passing a null award clears the pending revoke target.
        override fun confirmRevoke(award: StudentAwardItemDto?, badgeName: String) {
            // Only setting a target is gated by canRevoke. A null award always passes, so clearing
            // works even for users who cannot revoke.
            if (award != null && !currentState.canRevoke) return
            award?.run { track("ui2_student_awards_confirm_revoke", studentAwardId.toString()) }
            _uiState.update { it.copy(revokeTarget = award, revokeBadgeName = badgeName) }
        }

        override fun revoke() {
            // Does nothing unless confirmRevoke set a target first. The target is captured here,
            // so later state changes cannot change which award is revoked.
            val target = currentState.revokeTarget ?: return
            track("ui2_student_awards_revoke", target.studentAwardId.toString())
            viewModelScope.launch {
                repository.revoke(target.studentAwardId).collect { response ->
                    when (response.status) {
                        Status.SUCCESS -> response.data?.let {
                            track("ui2_student_awards_revoke_done", target.studentAwardId.toString())
                            // The target is cleared before load runs, so the reloaded state
                            // carries no pending revoke.
                            _uiState.update { it.copy(revokeTarget = null) }
                            load()
                        }
                        Status.FAILURE -> {
                            track("ui2_student_awards_revoke_failed")
                            _uiState.update { it.copy(revokeTarget = null) }
                            // The repository's message is shown when present. The localized text
                            // is used only when it is null.
                            errorToast(response.message ?: getString(Res.string.student_app_award_remove_failed))
                        }
                        Status.LOADING -> Unit
                    }
                }
            }
        }
    }

    internal fun load() {
        // isLoading is set before the coroutine starts, so it is already true when load returns.
        _uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            repository.studentAwards(studentId).collect { response ->
                when (response.status) {
                    Status.SUCCESS -> response.data?.let { data ->
                        _uiState.update { it.copy(isLoading = false, awards = data) }
                    }
                    Status.FAILURE -> {
                        // A failure resets only the flag, so previously loaded awards stay in the
                        // state.
                        _uiState.update { it.copy(isLoading = false) }
                    }
                    Status.LOADING -> Unit
                }
            }
        }
    }
}

/*
 * Holds the admin screen state for award badges and routes every user action through one
 * interactor object. The permission flags come from the shared preferences once, at construction.
 * They gate opening the editor, saving and giving, and init navigates back when the user may not
 * view badges. Each write (save, delete, give) launches a coroutine that collects a repository
 * flow and ignores LOADING. On failure it clears its busy flag or dialog and shows an error toast.
 * On success it closes the relevant dialog and calls load to refetch the badge list.
 */
package ui.awards.manage

import androidx.lifecycle.viewModelScope
import data.localDb.enumPackage.ActiveCloseStatus
import data.network.Status
import data.network.dto.AwardBadgeDto
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.ToastType
import platform.errorToast
import platform.toastRes
import repository.AwardRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.student_app_badge_remove_failed
import lorriza.composeapp.generated.resources.student_app_badge_save_failed
import lorriza.composeapp.generated.resources.uxf2_award_failed
import lorriza.composeapp.generated.resources.uxf3_award_given
import ui.awards.common.canGiveAwards
import ui.awards.common.canRemoveAwards
import ui.awards.common.canViewBadges
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.SharePref
import utils.adminData

/**
 * Admin management of the award badges: create, edit and delete badges, and give
 * a badge to several picked students at once.
 */
class AwardBadgesViewModel(
    private val repository: AwardRepository,
    private val navigator: Navigator,
    sharePref: SharePref,
    private val studentRepository: StudentRepository
) : BaseViewModel<AwardBadgesUiState>(
    AwardBadgesUiState(
        canAdd = sharePref.currentUser.canGiveAwards,
        canRemove = sharePref.currentUser.canRemoveAwards,
        instituteType = sharePref.currentUser.adminData?.instituteType?.dbValue
    )
) {

    /**
     * The UI calls this object. Its handlers read currentState and write _uiState directly, so
     * each guard sees the latest state rather than a copy.
     */
    val interActor: AwardBadgesInterActor = object : AwardBadgesInterActor {

        override val navigator: Navigator = this@AwardBadgesViewModel.navigator

        override fun refresh() = load()

        override fun openNew() {
            if (!currentState.canAdd) return
            track("ui2_award_badges_open_new")
            _uiState.update { it.copy(showEditor = true, editing = null, isSaving = false) }
        }

        override fun openEdit(badge: AwardBadgeDto) {
            // Either permission is enough to open an existing badge, so a remove-only user can
            // open the editor, but save below still requires canAdd.
            if (!currentState.canAdd && !currentState.canRemove) return
            track("ui2_award_badges_open_edit", badge.awardBadgeId.toString())
            _uiState.update { it.copy(showEditor = true, editing = badge, isSaving = false) }
        }

        override fun dismissEditor() {
            _uiState.update { it.copy(showEditor = false, editing = null) }
        }

        override fun save(iconId: Int, name: String) {
            // isSaving is set before the coroutine starts, so a second tap returns here until the
            // request finishes.
            if (currentState.isSaving || !currentState.canAdd) return
            track("ui2_award_badges_save", if (currentState.editing != null) "edit" else "create")
            _uiState.update { it.copy(isSaving = true) }
            viewModelScope.launch {
                // The id is null when creating and the edited badge's id when editing, matching
                // the create or edit label tracked above.
                repository.saveBadge(
                    awardBadgeId = currentState.editing?.awardBadgeId,
                    iconId = iconId,
                    name = name
                ).collect { response ->
                    when (response.status) {
                        Status.LOADING -> Unit
                        Status.FAILURE -> {
                            track("ui2_award_badges_save_failed")
                            _uiState.update { it.copy(isSaving = false) }
                            errorToast(response.message ?: getString(Res.string.student_app_badge_save_failed))
                        }
                        // Success is acted on only when data is present.
                        Status.SUCCESS -> response.data?.let {
                            // This tracking reads editing before the update below clears it, so
                            // moving it after the update would log every save as a create.
                            track("ui2_award_badges_save_done", if (currentState.editing != null) "edit" else "create")
                            _uiState.update { it.copy(isSaving = false, showEditor = false, editing = null) }
                            load()
                        }
                    }
                }
            }
        }

        override fun confirmDelete(badge: AwardBadgeDto?) {
            // Only opening the dialog is tracked; passing null just closes it.
            badge?.let { track("ui2_award_badges_confirm_delete", it.awardBadgeId.toString()) }
            // Opening the delete dialog closes the editor.
            _uiState.update { it.copy(deleteTarget = badge, showEditor = if (badge == null) it.showEditor else false) }
        }

        override fun delete() {
            // With no badge awaiting confirmation there is nothing to delete.
            val target = currentState.deleteTarget ?: return
            track("ui2_award_badges_delete", target.awardBadgeId.toString())
            viewModelScope.launch {
                repository.deleteBadge(target.awardBadgeId).collect { response ->
                    when (response.status) {
                        Status.LOADING -> Unit
                        Status.FAILURE -> {
                            track("ui2_award_badges_delete_failed")
                            // The target is cleared on failure as well, so the dialog closes
                            // either way.
                            _uiState.update { it.copy(deleteTarget = null) }
                            errorToast(response.message ?: getString(Res.string.student_app_badge_remove_failed))
                        }
                        Status.SUCCESS -> response.data?.let {
                            track("ui2_award_badges_delete_done", target.awardBadgeId.toString())
                            // editing is cleared too, because the deleted badge may be the one
                            // that was open in the editor.
                            _uiState.update { it.copy(deleteTarget = null, editing = null) }
                            load()
                        }
                    }
                }
            }
        }

        override fun openGive(badge: AwardBadgeDto?) {
            // A null badge closes the give sheet and drops the picks; it skips the permission
            // check so closing always works.
            if (badge == null) {
                _uiState.update { it.copy(giving = null, givePicked = emptySet()) }
                return
            }
            if (!currentState.canAdd) return
            track("ui2_award_give_many_open")
            // Each opening resets the batch filter and the picks, but giveStudents keeps the
            // previous list until the fetch below replaces it.
            _uiState.update {
                it.copy(
                    giving = badge,
                    giveBatchId = null,
                    givePicked = emptySet()
                )
            }
            viewModelScope.launch {
                // A failing student flow becomes an empty list. Duplicates by studentId are
                // dropped, only Active students stay, and names sort case-insensitively, e.g.
                // "bob", "Alice" gives Alice, bob.
                val students = runCatching { studentRepository.collectAllStudentsList().first() }
                    .getOrDefault(emptyList())
                    .distinctBy { it.studentId }
                    .filter { it.status == ActiveCloseStatus.Active }
                    .sortedBy { it.name.lowercase() }
                _uiState.update { it.copy(giveStudents = students) }
            }
        }

        override fun toggleGive(studentId: Int) {
            _uiState.update { s ->
                val next = if (studentId in s.givePicked) s.givePicked - studentId else s.givePicked + studentId
                s.copy(givePicked = next)
            }
        }

        override fun setGiveBatch(batchId: Int?) {
            // Only the filter is stored, and picks made under another batch stay picked.
            _uiState.update { it.copy(giveBatchId = batchId) }
        }

        override fun giveToPicked() {
            // One snapshot is used for the guard, the id list and the fallback count, so all three
            // refer to the same picks.
            val state = currentState
            val badge = state.giving ?: return
            if (state.isGiving || state.givePicked.isEmpty()) return
            track("ui2_award_give_many", state.givePicked.size.toString())
            _uiState.update { it.copy(isGiving = true) }
            viewModelScope.launch {
                repository.give(badge.awardBadgeId, state.givePicked.toList(), null).collect { r ->
                    when (r.status) {
                        Status.LOADING -> Unit
                        Status.FAILURE -> {
                            _uiState.update { it.copy(isGiving = false) }
                            toastRes(Res.string.uxf2_award_failed, ToastType.Error)
                        }
                        Status.SUCCESS -> {
                            _uiState.update { it.copy(isGiving = false, giving = null, givePicked = emptySet()) }
                            // The count shown is the server's given value, falling back to the
                            // number picked, e.g. three picks and no given value shows 3.
                            toastRes(Res.string.uxf3_award_given, ToastType.Success, badge.name, r.data?.given ?: state.givePicked.size)
                            load()
                        }
                    }
                }
            }
        }
    }

    init {
        // The check runs once at construction against the stored user.
        if (!sharePref.currentUser.canViewBadges) {
            navigator.navigate(NavigationCommand.Back)
        }
    }

    internal fun load() {
        // isLoading is raised before the request and lowered on failure or on a success that
        // carries data.
        _uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            repository.badges().collect { r ->
                when (r.status) {
                    Status.LOADING -> Unit
                    Status.FAILURE -> _uiState.update { it.copy(isLoading = false) }
                    Status.SUCCESS -> r.data?.let {
                        // The fetched list replaces the badges wholesale rather than merging.
                        _uiState.update { s -> s.copy(isLoading = false, badges = it) }
                    }
                }
            }
        }
    }
}

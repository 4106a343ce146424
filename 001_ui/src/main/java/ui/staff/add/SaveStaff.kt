/*
 * Saves a staff record and acts on the first non-loading result: a failure goes into UI state, an
 * edit goes back, and a new record gets creator access and then the permission screen.
 */
package ui.staff.add

import data.domain.model.Staff
import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import navigation.AppScreens
import navigation.toNavigationJson

private suspend fun isSaveResult(it: DataState<UpsertData>) = it.status != Status.LOADING

internal suspend fun AddStaffViewModel.save(
    staff: Staff,
    was: Staff?,
    interActor: AddStaffInterActor,
) {
    val r1 = networkRepository
        .upsert(staff)
        .first(::isSaveResult)
    when {
        // A missing id counts as failure even when the status is success, and a null message
        // becomes an empty string.
        r1.data?.id == null || r1.status != Status.SUCCESS -> _uiState.update {
            state -> state.copy(isSaving = false, saveFailed = r1.message ?: "")
        }

        was != null -> interActor.backPress()

        else -> {
            grantCreatorAccess(r1.data.id)
            interActor.navigateToAndClear(
                route = AppScreens.StaffPermissionScreen.route,
                params = r1.data.id.toNavigationJson("staffId")
            )
        }
    }
}

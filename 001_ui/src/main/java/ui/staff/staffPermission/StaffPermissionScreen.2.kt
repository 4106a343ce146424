package ui.staff.staffPermission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.allowed_staff
import lorriza.composeapp.generated.resources.perm_all
import lorriza.composeapp.generated.resources.perm_batches
import lorriza.composeapp.generated.resources.perm_me_label
import lorriza.composeapp.generated.resources.perm_none
import ui.kit.KitChipFlow
import ui.kit.KitFilterChip
import ui.kit.KitFormCard
import ui.kit.KitSection

// Batch and staff chip sections, each a form card with a select-all or clear-all action.
@Composable
private fun BatchChips(
    uiState: StaffPermissionUiState,
    interActor: StaffPermissionInterActor,
    name: String,
    batchWord: String,
) {
    val ids = uiState.batchList.map { it.batchId }
    // An empty list makes all() true, so the isNotEmpty check keeps allOn false; the action is
    // then hidden rather than offering to clear nothing.
    val allOn = ids.isNotEmpty() && ids.all { it in uiState.allowedBatchIds }
    // onAction is keyed on ids by value, so a changed batch list yields a callback carrying the
    // new ids.
    KitSection(
        title = stringResource(Res.string.perm_batches, name, batchWord),
        action = if (ids.isEmpty()) null
        else stringResource(if (allOn) Res.string.perm_none else Res.string.perm_all),
        onAction = remember(interActor, ids) { { interActor.onAllBatchSelected(ids) } },
    )
    KitFormCard {
        KitChipFlow {
            uiState.batchList.forEach { batch ->
                KitFilterChip(
                    selected = batch.batchId in uiState.allowedBatchIds,
                    onClick = rememberBatchToggle(
                        interActor,
                        batch.batchId,
                        batch.batchId in uiState.allowedBatchIds,
                    ),
                    label = batch.batchName,
                )
            }
        }
    }
}

@Composable
private fun StaffChips(
    uiState: StaffPermissionUiState,
    interActor: StaffPermissionInterActor,
    name: String,
) {
    val ids = uiState.staffOptions.map { it.staffId }
    // The me chip is not in ids, so allOn and the select-all or clear-all action never touch
    // isMeAllowed.
    val allOn = ids.all { it in uiState.allowedStaffIds }
    KitSection(
        title = stringResource(Res.string.allowed_staff),
        action = stringResource(if (allOn) Res.string.perm_none else Res.string.perm_all),
        onAction = remember(interActor, ids) { { interActor.onAllStaffSelected(ids) } },
    )
    KitFormCard {
        KitChipFlow {
            KitFilterChip(
                selected = uiState.isMeAllowed,
                onClick = { interActor.toggleMeAllowed() },
                label = stringResource(Res.string.perm_me_label, name),
            )
            uiState.staffOptions.forEach { staff ->
                KitFilterChip(
                    selected = staff.staffId in uiState.allowedStaffIds,
                    onClick = rememberStaffToggle(
                        interActor,
                        staff.staffId,
                        staff.staffId in uiState.allowedStaffIds,
                    ),
                    label = staff.staffName,
                )
            }
        }
    }
}

/** Stable per-id callbacks for the chip rows. */
@Composable
private fun rememberBatchToggle(
    interActor: StaffPermissionInterActor,
    id: String,
    allowed: Boolean,
): () -> Unit = remember(interActor, id, allowed) { { interActor.toggleBatch(id, allowed) } }

/**
 * allowed is a remember key so the callback is rebuilt each time the chip flips; otherwise
 * toggleStaff would receive the state from when the callback was first made.
 */
@Composable
private fun rememberStaffToggle(
    interActor: StaffPermissionInterActor,
    id: String,
    allowed: Boolean,
): () -> Unit = remember(interActor, id, allowed) { { interActor.toggleStaff(id, allowed) } }

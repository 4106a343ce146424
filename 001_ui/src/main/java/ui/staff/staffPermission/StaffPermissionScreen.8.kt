/*
 * Draws three parts of a staff permission screen: a card of batch chips, a card of staff chips,
 * and a footer with a status banner and a save button. Each part reads only from a
 * StaffPermissionUiState and sends every tap to a StaffPermissionInterActor. A chip therefore
 * changes only when a new uiState arrives. Whether a chip is selected depends on whether its id is
 * in the allowed id sets.
 */
package ui.staff.staffPermission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.perm_batches_hint
import lorriza.composeapp.generated.resources.perm_no_batches
import lorriza.composeapp.generated.resources.perm_save
import lorriza.composeapp.generated.resources.perm_section_batches
import lorriza.composeapp.generated.resources.perm_section_staff
import lorriza.composeapp.generated.resources.perm_staff_hint
import ui.kit.KitButton
import ui.kit.KitCardLevel
import ui.kit.KitChip
import ui.kit.KitFormCard
import ui.kit.MessageBanner
import ui.theme.LorrizaAppTheme

/** Batches this member may access. Shows a note when there are no batches. */
@Composable
private fun BatchChips(
    uiState: StaffPermissionUiState,
    interActor: StaffPermissionInterActor,
    name: String,
    batchWord: String,
) {
    // These ids serve three uses: the empty check, the total in the hint, and the filter for the
    // allowed count.
    val ids = uiState.batchOptions.map { it.batch.id }
    KitFormCard(title = stringResource(Res.string.perm_section_batches)) {
        if (ids.isEmpty()) {
            Text(
                text = stringResource(Res.string.perm_no_batches, batchWord),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.small,
            )
            // This leaves the card lambda early, so the card shows its title and the note but no
            // hint or chips.
            return@KitFormCard
        }
        // Only allowed ids that still belong to an offered batch are counted.
        val allowed = uiState.allowedBatchIds.count { it in ids }
        // Example: allowedBatchIds {1, 2, 9} with offered ids [1, 2, 3] makes the hint read 2 of
        // 3, because 9 is not offered.
        Text(
            text = stringResource(Res.string.perm_batches_hint, allowed, ids.size, name),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each callback is remembered with interActor and option as keys, so a chip keeps the
            // same lambda across recompositions until one of them changes.
            uiState.batchOptions.forEach { option ->
                KitChip(
                    text = option.label,
                    selected = option.batch.id in uiState.allowedBatchIds,
                    onSelected = remember(interActor, option) {
                        { interActor.onBatchToggled(option.batch.id) }
                    },
                )
            }
        }
    }
}
/**
 * Renders a selectable chip for each staff option, using its name as the label. Unlike the batch
 * card, this card has no empty-state note. With no staffOptions it shows only the hint.
 */
@Composable
private fun StaffChips(
    uiState: StaffPermissionUiState,
    interActor: StaffPermissionInterActor,
    name: String,
) {
    KitFormCard(title = stringResource(Res.string.perm_section_staff)) {
        Text(
            text = stringResource(Res.string.perm_staff_hint, name),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A staff chip is selected when its staffId appears in allowedStaffIds. A tap sends
            // that id to onStaffSelected.
            uiState.staffOptions.forEach { option ->
                KitChip(
                    text = option.name,
                    selected = option.staffId in uiState.allowedStaffIds,
                    onSelected = remember(interActor, option) {
                        { interActor.onStaffSelected(option.staffId) }
                    },
                )
            }
        }
    }
}

@Composable
private fun Footer(
    uiState: StaffPermissionUiState,
    interActor: StaffPermissionInterActor,
    name: String,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The banner shows only when actionMessage is non-null. actionIsError picks the Error
        // level, and otherwise the Brand level is used.
        uiState.actionMessage?.let { msg ->
            MessageBanner(
                message = msg,
                level = if (uiState.actionIsError) KitCardLevel.Error else KitCardLevel.Brand,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // The button is disabled during loading or saving, but it shows its spinner only while
        // saving.
        KitButton(
            text = stringResource(Res.string.perm_save),
            onClick = interActor::save,
            enabled = !uiState.isSaving && !uiState.isLoading,
            loading = uiState.isSaving,
        )
    }
}

package ui.staff.add

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.Terminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_photo_uploading
import lorriza.composeapp.generated.resources.add_saving
import lorriza.composeapp.generated.resources.ast_btn
import lorriza.composeapp.generated.resources.ast_btn_named
import lorriza.composeapp.generated.resources.ast_title
import lorriza.composeapp.generated.resources.edit_btn
import lorriza.composeapp.generated.resources.edit_saving
import lorriza.composeapp.generated.resources.edit_title
import lorriza.composeapp.generated.resources.save_failed
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.kit.KitPrimaryButton
import ui.kit.KitTopBar
import ui.kit.KitWideFlow
import ui.kit.LocalFormColumns
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

/**
 * Add (default) or edit (with [editing]) staff screen body: the top bar, a
 * loading skeleton until the state is loaded, then the scrollable form and,
 * when adding is allowed, the save strip pinned below it.
 */
@Composable
private fun AddStaffScreenBody(
    editing: Boolean,
    t: Terminology,
    uiState: AddStaffUiState,
    back: () -> Unit,
    interActor: AddStaffInterActor,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        val title = if (editing) {
            stringResource(Res.string.edit_title, t.staff.lowercase())
        } else {
            stringResource(Res.string.ast_title, t.staff.lowercase())
        }
        // The staff name is shown under the title only once the edited record is loaded.
        val subtitle = if (editing) uiState.name.takeIf { uiState.isLoaded } else null
        KitTopBar(title, back, subtitle)
        if (!uiState.isLoaded) {
            // Neither the form nor the save strip is shown until the state is loaded.
            LoadingSkeleton(Modifier, SkeletonKind.List, 5)
        } else {
            // weight(1f) makes the form take only the height left over, so the save strip below
            // stays on screen instead of being pushed out by the scrolling column.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopCenter,
            ) {
                // Single-column layouts are capped in width; multi-column ones use the full width.
                Column(
                    modifier = Modifier
                        .then(if (LocalFormColumns.current > 1) Modifier else Modifier.widthIn(max = 720.dp))
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                ) {
                    KitWideFlow(spacing = 14.dp) {
                        addStaffScreenContent(uiState, interActor, editing)
                    }
                }
            }
            // The strip sits outside the scroll area, so it stays pinned at the bottom; without
            // canAdd there is no save action at all.
            if (uiState.canAdd) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The failure text is shown only while saveFailed is non-null, with its value
                    // placed into the message.
                    uiState.saveFailed?.let {
                        Text(
                            stringResource(Res.string.save_failed, it),
                            color = LorrizaAppTheme.colors.error,
                            style = LorrizaAppTheme.textStyles.medium.small,
                        )
                    }
                    // Takes the first word of the trimmed name, e.g. "  Ana Maria " gives "Ana"; a
                    // name without spaces is used whole, and a blank name gives "" so the generic
                    // label is used.
                    val first = uiState.name.trim().substringBefore(' ')
                    // Order matters: a photo upload outranks saving, and edit mode never puts the
                    // name on the button.
                    val label = when {
                        uiState.uploadingPhoto -> stringResource(Res.string.add_photo_uploading)
                        editing && uiState.isSaving -> stringResource(Res.string.edit_saving)
                        editing -> stringResource(Res.string.edit_btn)
                        uiState.isSaving -> stringResource(Res.string.add_saving)
                        first.isBlank() -> stringResource(Res.string.ast_btn)
                        else -> stringResource(Res.string.ast_btn_named, first)
                    }
                    // Disabled while saving or uploading a photo, so repeated taps cannot start
                    // another save mid-flight.
                    KitPrimaryButton(
                        label,
                        !uiState.isSaving && !uiState.uploadingPhoto,
                        onClick = interActor::saveClick,
                    )
                }
            }
        }
    }
}
